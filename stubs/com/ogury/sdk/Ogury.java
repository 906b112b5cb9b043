package com.ogury.sdk;

// Stand-in for Ogury of the ad network SDK com.ogury.sdk (the ad-quality SDK names it): only what that code uses.
public class Ogury {
    private static String sdkVersion;
    public static String getSdkVersion() { return sdkVersion; }
}
