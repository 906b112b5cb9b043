package com.tapjoy;

// Stand-in for TJPlacement of the ad network SDK com.tapjoy (the ad-quality SDK names it): only what that code uses.
public class TJPlacement {
    private com.tapjoy.TJPlacementListener listener;
    public com.tapjoy.TJPlacementListener getListener() { return listener; }
    private String name;
    public String getName() { return name; }
    private com.tapjoy.TJPlacementVideoListener videoListener;
    public com.tapjoy.TJPlacementVideoListener getVideoListener() { return videoListener; }
    public void setVideoListener(com.tapjoy.TJPlacementVideoListener value) { videoListener = value; }
}
