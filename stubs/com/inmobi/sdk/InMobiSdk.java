package com.inmobi.sdk;

// Stand-in for InMobiSdk of the ad network SDK com.inmobi.sdk (the ad-quality SDK names it): only what that code uses.
public class InMobiSdk {
}
