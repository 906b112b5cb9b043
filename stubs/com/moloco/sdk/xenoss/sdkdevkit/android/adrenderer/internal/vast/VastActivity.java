package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast;

// Stand-in for VastActivity of the ad network SDK com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast (the ad-quality SDK names it): only what that code uses.
public class VastActivity {
}
