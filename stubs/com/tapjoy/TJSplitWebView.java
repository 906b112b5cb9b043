package com.tapjoy;

// Stand-in for TJSplitWebView of the ad network SDK com.tapjoy (the ad-quality SDK names it): only what that code uses.
public class TJSplitWebView {
    private String lastUrl;
    public String getLastUrl() { return lastUrl; }
}
