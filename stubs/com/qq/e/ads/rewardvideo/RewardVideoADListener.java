package com.qq.e.ads.rewardvideo;

// Stand-in for RewardVideoADListener of the ad network SDK com.qq.e.ads.rewardvideo (the ad-quality SDK names it): only what that code uses.
public interface RewardVideoADListener {
}
