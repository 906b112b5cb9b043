package com.fyber.inneractive.sdk.external;

// Stand-in for InneractiveAdManager of the ad network SDK com.fyber.inneractive.sdk.external (the ad-quality SDK names it): only what that code uses.
public class InneractiveAdManager {
}
