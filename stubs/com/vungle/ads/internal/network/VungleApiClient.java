package com.vungle.ads.internal.network;

// Stand-in for VungleApiClient of the ad network SDK com.vungle.ads.internal.network (the ad-quality SDK names it): only what that code uses.
public class VungleApiClient {
}
