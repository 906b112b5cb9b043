package com.vungle.warren;

// Stand-in for PlayAdCallback of the ad network SDK com.vungle.warren (the ad-quality SDK names it): only what that code uses.
public interface PlayAdCallback {
}
