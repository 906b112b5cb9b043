package com.unity3d.services.ads.adunit;

// Stand-in for AdUnitActivity of the ad network SDK com.unity3d.services.ads.adunit (the ad-quality SDK names it): only what that code uses.
public class AdUnitActivity {
}
