package com.yandex.mobile.ads.interstitial;

// Stand-in for InterstitialAd of the ad network SDK com.yandex.mobile.ads.interstitial (the ad-quality SDK names it): only what that code uses.
public class InterstitialAd {
    private com.yandex.mobile.ads.common.AdInfo info;
    public com.yandex.mobile.ads.common.AdInfo getInfo() { return info; }
    public void setAdEventListener(com.yandex.mobile.ads.interstitial.InterstitialAdEventListener value) { }
}
