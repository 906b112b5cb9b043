package com.yandex.mobile.ads.rewarded;

// Stand-in for RewardedAd of the ad network SDK com.yandex.mobile.ads.rewarded (the ad-quality SDK names it): only what that code uses.
public class RewardedAd {
    private com.yandex.mobile.ads.common.AdInfo info;
    public com.yandex.mobile.ads.common.AdInfo getInfo() { return info; }
    public void setAdEventListener(com.yandex.mobile.ads.rewarded.RewardedAdEventListener value) { }
}
