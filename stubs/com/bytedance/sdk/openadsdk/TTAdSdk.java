package com.bytedance.sdk.openadsdk;

// Stand-in for TTAdSdk of the ad network SDK com.bytedance.sdk.openadsdk (the ad-quality SDK names it): only what that code uses.
public class TTAdSdk {
}
