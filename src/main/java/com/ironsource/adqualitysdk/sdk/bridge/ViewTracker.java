package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.webkit.WebView;

// Tracks the pages of a web view that the WebView scanner found; its events carry the web view's activity.
final class ViewTracker extends WebViewTracker2<Activity> {
    @Override
    Activity createController(WebView webView) {
        return ViewUtils.getActivity(webView);
    }
}
