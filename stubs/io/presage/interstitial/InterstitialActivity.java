package io.presage.interstitial;

// Stand-in for InterstitialActivity of the ad network SDK io.presage.interstitial (the ad-quality SDK names it): only what that code uses.
public class InterstitialActivity {
}
