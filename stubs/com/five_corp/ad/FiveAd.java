package com.five_corp.ad;

// Stand-in for FiveAd of the ad network SDK com.five_corp.ad (the ad-quality SDK names it): only what that code uses.
public class FiveAd {
    private static String sdkSemanticVersion;
    public static String getSdkSemanticVersion() { return sdkSemanticVersion; }
    private static com.five_corp.ad.FiveAd singleton;
    public static com.five_corp.ad.FiveAd getSingleton() { return singleton; }
}
