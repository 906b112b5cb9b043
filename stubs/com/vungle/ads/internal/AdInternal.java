package com.vungle.ads.internal;

// Stand-in for AdInternal of the ad network SDK com.vungle.ads.internal (the ad-quality SDK names it): only what that code uses.
public class AdInternal {
}
