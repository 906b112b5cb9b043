package com.yandex.mobile.ads.common;

// Stand-in for MobileAds of the ad network SDK com.yandex.mobile.ads.common (the ad-quality SDK names it): only what that code uses.
public class MobileAds {
    private static String libraryVersion;
    public static String getLibraryVersion() { return libraryVersion; }
}
