package com.applovin.sdk;

// Stand-in for AppLovinSdk of the ad network SDK com.applovin.sdk (the ad-quality SDK names it): only what that code uses.
public class AppLovinSdk {
}
