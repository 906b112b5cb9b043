package io.presage.interstitial;

// Stand-in for PresageInterstitialCallback of the ad network SDK io.presage.interstitial (the ad-quality SDK names it): only what that code uses.
public interface PresageInterstitialCallback {
}
