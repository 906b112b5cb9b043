package com.qq.e.ads.rewardvideo;

import java.util.Map;
// Stand-in for RewardVideoAD of the ad network SDK com.qq.e.ads.rewardvideo (the ad-quality SDK names it): only what that code uses.
public class RewardVideoAD {
    private Map exts;
    public Map getExts() { return exts; }
    private int rewardAdType;
    public int getRewardAdType() { return rewardAdType; }
    public static class ADListenerAdapter {
    }
}
