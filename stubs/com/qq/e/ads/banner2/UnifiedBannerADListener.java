package com.qq.e.ads.banner2;

// Stand-in for UnifiedBannerADListener of the ad network SDK com.qq.e.ads.banner2 (the ad-quality SDK names it): only what that code uses.
public interface UnifiedBannerADListener {
}
