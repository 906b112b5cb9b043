package com.tapjoy;

// Stand-in for Tapjoy of the ad network SDK com.tapjoy (the ad-quality SDK names it): only what that code uses.
public class Tapjoy {
    private static String version;
    public static String getVersion() { return version; }
}
