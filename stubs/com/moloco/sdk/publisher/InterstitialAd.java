package com.moloco.sdk.publisher;

// Stand-in for InterstitialAd of the ad network SDK com.moloco.sdk.publisher (the ad-quality SDK names it): only what that code uses.
public class InterstitialAd {
}
