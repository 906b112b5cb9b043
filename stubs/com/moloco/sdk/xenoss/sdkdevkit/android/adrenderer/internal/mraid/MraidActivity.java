package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

// Stand-in for MraidActivity of the ad network SDK com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid (the ad-quality SDK names it): only what that code uses.
public class MraidActivity {
}
