package com.vungle.ads;

// Stand-in for BaseFullscreenAd of the ad network SDK com.vungle.ads (the ad-quality SDK names it): only what that code uses.
public class BaseFullscreenAd {
}
