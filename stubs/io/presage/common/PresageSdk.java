package io.presage.common;

// Stand-in for PresageSdk of the ad network SDK io.presage.common (the ad-quality SDK names it): only what that code uses.
public class PresageSdk {
    private static String adsSdkVersion;
    public static String getAdsSdkVersion() { return adsSdkVersion; }
}
