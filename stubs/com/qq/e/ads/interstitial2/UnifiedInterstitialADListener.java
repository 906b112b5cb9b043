package com.qq.e.ads.interstitial2;

// Stand-in for UnifiedInterstitialADListener of the ad network SDK com.qq.e.ads.interstitial2 (the ad-quality SDK names it): only what that code uses.
public interface UnifiedInterstitialADListener {
}
