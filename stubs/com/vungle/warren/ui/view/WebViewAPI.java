package com.vungle.warren.ui.view;

// Stand-in for WebViewAPI of the ad network SDK com.vungle.warren.ui.view (the ad-quality SDK names it): only what that code uses.
public class WebViewAPI {
    public static interface MRAIDDelegate {
    }
}
