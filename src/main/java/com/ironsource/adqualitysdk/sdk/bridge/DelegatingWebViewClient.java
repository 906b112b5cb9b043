package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Stands in front of a web view's client: each page event goes to the SDK's client and then to the app's own,
// and the app's client decides about loading a URL unless the SDK's client takes it.
final class DelegatingWebViewClient extends WebViewClient implements ClientBridge.ClientListener {
    private final WebViewClient original;
    private final WebViewClient extra;

    DelegatingWebViewClient(WebViewClient original, WebViewClient extra) {
        this.original = original != null ? original : new WebViewClient();
        this.extra = extra;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        extra.onPageStarted(view, url, favicon);
        original.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        extra.onPageFinished(view, url);
        original.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return extra.shouldOverrideUrlLoading(view, request) || original.shouldOverrideUrlLoading(view, request);
    }
}
