package com.moloco.sdk;

// Stand-in for BuildConfig of the ad network SDK com.moloco.sdk (the ad-quality SDK names it): only what that code uses.
public class BuildConfig {
}
