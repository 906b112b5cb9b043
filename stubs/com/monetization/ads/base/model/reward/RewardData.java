package com.monetization.ads.base.model.reward;

// Stand-in for RewardData of the ad network SDK com.monetization.ads.base.model.reward (the ad-quality SDK names it): only what that code uses.
public class RewardData {
}
