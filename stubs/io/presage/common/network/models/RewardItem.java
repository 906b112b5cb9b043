package io.presage.common.network.models;

// Stand-in for RewardItem of the ad network SDK io.presage.common.network.models (the ad-quality SDK names it): only what that code uses.
public class RewardItem {
}
