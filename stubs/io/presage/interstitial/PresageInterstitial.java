package io.presage.interstitial;

// Stand-in for PresageInterstitial of the ad network SDK io.presage.interstitial (the ad-quality SDK names it): only what that code uses.
public class PresageInterstitial {
    public void setInterstitialCallback(io.presage.interstitial.PresageInterstitialCallback value) { }
}
