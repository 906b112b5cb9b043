package com.yandex.mobile.ads.interstitial;

// Stand-in for InterstitialAdEventListener of the ad network SDK com.yandex.mobile.ads.interstitial (the ad-quality SDK names it): only what that code uses.
public interface InterstitialAdEventListener {
}
