package com.vungle.ads.internal.model;

// Stand-in for Placement of the ad network SDK com.vungle.ads.internal.model (the ad-quality SDK names it): only what that code uses.
public class Placement {
    private String referenceId;
    public String getReferenceId() { return referenceId; }
    private boolean rewardedVideo;
    public boolean isRewardedVideo() { return rewardedVideo; }
}
