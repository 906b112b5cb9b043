package com.hyprmx.android.sdk.placement;

// Stand-in for PlacementType of the ad network SDK com.hyprmx.android.sdk.placement (the ad-quality SDK names it): only what that code uses.
public class PlacementType {
}
