package com.facebook.ads;

// Stand-in for AdSettings of the ad network SDK com.facebook.ads (the ad-quality SDK names it): only what that code uses.
public class AdSettings {
}
