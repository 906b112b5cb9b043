package com.tapjoy;

// Stand-in for TJAdUnit of the ad network SDK com.tapjoy (the ad-quality SDK names it): only what that code uses.
public class TJAdUnit {
    public static interface TJAdUnitVideoListener {
    }
    public static interface TJAdUnitWebViewListener {
    }
}
