package com.vungle.ads.internal.model;

// Stand-in for AppNode of the ad network SDK com.vungle.ads.internal.model (the ad-quality SDK names it): only what that code uses.
public class AppNode {
    private String appId;
    public String getAppId() { return appId; }
}
