package jp.maio.sdk.android;

// Stand-in for MaioAds of the ad network SDK jp.maio.sdk.android (the ad-quality SDK names it): only what that code uses.
public class MaioAds {
    private static String sdkVersion;
    public static String getSdkVersion() { return sdkVersion; }
    public static void setMaioAdsListener(jp.maio.sdk.android.MaioAdsListenerInterface value) { }
}
