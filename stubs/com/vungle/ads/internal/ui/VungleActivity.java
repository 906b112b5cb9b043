package com.vungle.ads.internal.ui;

// Stand-in for VungleActivity of the ad network SDK com.vungle.ads.internal.ui (the ad-quality SDK names it): only what that code uses.
public class VungleActivity {
}
