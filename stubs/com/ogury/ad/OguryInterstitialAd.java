package com.ogury.ad;

// Stand-in for OguryInterstitialAd of the ad network SDK com.ogury.ad (the ad-quality SDK names it): only what that code uses.
public class OguryInterstitialAd {
    public void setListener(com.ogury.ad.OguryInterstitialAdListener value) { }
}
