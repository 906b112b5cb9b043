package jp.maio.sdk.android;

// Stand-in for MaioAdsInstance of the ad network SDK jp.maio.sdk.android (the ad-quality SDK names it): only what that code uses.
public class MaioAdsInstance {
}
