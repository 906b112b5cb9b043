package io.presage.interstitial.ui;

// Stand-in for InterstitialActivity of the ad network SDK io.presage.interstitial.ui (the ad-quality SDK names it): only what that code uses.
public class InterstitialActivity {
}
