package com.bytedance.sdk.openadsdk.api.init;

// Stand-in for PAGSdk of the ad network SDK com.bytedance.sdk.openadsdk.api.init (the ad-quality SDK names it): only what that code uses.
public class PAGSdk {
}
