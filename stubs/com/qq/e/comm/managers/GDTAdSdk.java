package com.qq.e.comm.managers;

// Stand-in for GDTAdSdk of the ad network SDK com.qq.e.comm.managers (the ad-quality SDK names it): only what that code uses.
public class GDTAdSdk {
    private static com.qq.e.comm.managers.IGDTAdManager gDTAdManger;
    public static com.qq.e.comm.managers.IGDTAdManager getGDTAdManger() { return gDTAdManger; }
}
