package com.vungle.ads;

// Stand-in for InterstitialAdListener of the ad network SDK com.vungle.ads (the ad-quality SDK names it): only what that code uses.
public interface InterstitialAdListener {
}
