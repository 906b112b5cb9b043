package com.vungle.warren.ui;

// Stand-in for VungleActivity of the ad network SDK com.vungle.warren.ui (the ad-quality SDK names it): only what that code uses.
public class VungleActivity {
}
