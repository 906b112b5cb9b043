package com.yandex.mobile.ads.banner;

// Stand-in for BannerAdEventListener of the ad network SDK com.yandex.mobile.ads.banner (the ad-quality SDK names it): only what that code uses.
public interface BannerAdEventListener {
}
