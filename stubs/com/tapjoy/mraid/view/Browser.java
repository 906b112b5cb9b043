package com.tapjoy.mraid.view;

// Stand-in for Browser of the ad network SDK com.tapjoy.mraid.view (the ad-quality SDK names it): only what that code uses.
public class Browser {
}
