package com.yandex.mobile.ads.banner;

// Stand-in for BannerAdView of the ad network SDK com.yandex.mobile.ads.banner (the ad-quality SDK names it): only what that code uses.
public class BannerAdView {
    public void setBannerAdEventListener(com.yandex.mobile.ads.banner.BannerAdEventListener value) { }
}
