/*
 * Ties the WebView client getters to the device's API level; below API 26 both getters return
 * null.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Reads a web view's clients, which Android gives from version 8 (API 26) on.
final class WebViewClientAccessor {
    /**
     * The web view is not consulted; the result depends only on the device.
     */
    static boolean isAccessible(WebView webView) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    static WebViewClient getWebViewClient(WebView webView) {
        return isAccessible(webView) ? webView.getWebViewClient() : null;
    }

    static WebChromeClient getWebChromeClient(WebView webView) {
        return isAccessible(webView) ? webView.getWebChromeClient() : null;
    }
}
