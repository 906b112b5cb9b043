package com.ogury.ad.interstitial.ui;

// Stand-in for InterstitialActivity of the ad network SDK com.ogury.ad.interstitial.ui (the ad-quality SDK names it): only what that code uses.
public class InterstitialActivity {
}
