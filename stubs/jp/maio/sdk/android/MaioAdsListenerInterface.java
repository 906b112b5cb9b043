package jp.maio.sdk.android;

// Stand-in for MaioAdsListenerInterface of the ad network SDK jp.maio.sdk.android (the ad-quality SDK names it): only what that code uses.
public interface MaioAdsListenerInterface {
}
