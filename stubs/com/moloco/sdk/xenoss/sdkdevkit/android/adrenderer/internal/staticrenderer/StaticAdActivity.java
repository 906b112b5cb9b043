package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer;

// Stand-in for StaticAdActivity of the ad network SDK com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer (the ad-quality SDK names it): only what that code uses.
public class StaticAdActivity {
}
