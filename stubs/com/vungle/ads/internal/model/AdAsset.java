package com.vungle.ads.internal.model;

// Stand-in for AdAsset of the ad network SDK com.vungle.ads.internal.model (the ad-quality SDK names it): only what that code uses.
public class AdAsset {
}
