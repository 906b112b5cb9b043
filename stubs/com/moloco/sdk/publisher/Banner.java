package com.moloco.sdk.publisher;

// Stand-in for Banner of the ad network SDK com.moloco.sdk.publisher (the ad-quality SDK names it): only what that code uses.
public class Banner {
    private com.moloco.sdk.publisher.BannerAdShowListener adShowListener;
    public com.moloco.sdk.publisher.BannerAdShowListener getAdShowListener() { return adShowListener; }
    public void setAdShowListener(com.moloco.sdk.publisher.BannerAdShowListener value) { adShowListener = value; }
}
