package com.ironsource.adqualitysdk.sdk.bridge;

import android.annotation.SuppressLint;
import android.webkit.WebView;

// Gives a web view's page an object under a name, from start to stop.
final class WebViewBridge {
    private final WebView webView;
    private final String name;

    private WebViewBridge(WebView webView, String name) {
        this.webView = webView;
        this.name = name;
    }

    static WebViewBridge create(WebView webView, String name) {
        return new WebViewBridge(webView, name);
    }

    @SuppressLint("JavascriptInterface")
    void start() {
        webView.addJavascriptInterface(this, name);
    }

    void stop() {
        webView.removeJavascriptInterface(name);
    }
}
