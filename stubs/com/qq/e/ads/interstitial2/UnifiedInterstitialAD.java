package com.qq.e.ads.interstitial2;

import java.util.Map;
// Stand-in for UnifiedInterstitialAD of the ad network SDK com.qq.e.ads.interstitial2 (the ad-quality SDK names it): only what that code uses.
public class UnifiedInterstitialAD {
    private Map ext;
    public Map getExt() { return ext; }
}
