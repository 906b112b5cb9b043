package com.five_corp.ad;

// Stand-in for FiveAdVideoRewardEventListener of the ad network SDK com.five_corp.ad (the ad-quality SDK names it): only what that code uses.
public interface FiveAdVideoRewardEventListener {
}
