package com.yandex.mobile.ads.rewarded;

// Stand-in for RewardedAdEventListener of the ad network SDK com.yandex.mobile.ads.rewarded (the ad-quality SDK names it): only what that code uses.
public interface RewardedAdEventListener {
}
