package com.ogury.ad;

// Stand-in for OguryRewardedAd of the ad network SDK com.ogury.ad (the ad-quality SDK names it): only what that code uses.
public class OguryRewardedAd {
    public void setListener(com.ogury.ad.OguryRewardedAdListener value) { }
}
