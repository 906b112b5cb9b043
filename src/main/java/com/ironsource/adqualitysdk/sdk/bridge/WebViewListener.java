package com.ironsource.adqualitysdk.sdk.bridge;

import android.webkit.WebView;

// Hears a controlled web view: its page loads, the URLs its page calls, and the messages its page's script sends.
interface WebViewListener {
    void onAttached(WebView webView);

    void onPageFinished(WebView webView, String url, boolean hasError);

    void handleUrl(WebView webView, String url, String fullUrl);

    void onEvent(WebView webView, String data);
}
