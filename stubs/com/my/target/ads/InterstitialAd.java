package com.my.target.ads;

// Stand-in for InterstitialAd of the ad network SDK com.my.target.ads (the ad-quality SDK names it): only what that code uses.
public class InterstitialAd {
    public static interface InterstitialAdListener {
    }
}
