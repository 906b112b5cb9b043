package com.yandex.mobile.ads.rewarded;

// Stand-in for Reward of the ad network SDK com.yandex.mobile.ads.rewarded (the ad-quality SDK names it): only what that code uses.
public class Reward {
    private int amount;
    public int getAmount() { return amount; }
    private String type;
    public String getType() { return type; }
}
