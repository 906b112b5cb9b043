package com.ogury.ad;

// Stand-in for OguryRewardedAdListener of the ad network SDK com.ogury.ad (the ad-quality SDK names it): only what that code uses.
public interface OguryRewardedAdListener {
}
