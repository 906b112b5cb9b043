package com.ironsource.adqualitysdk.sdk.bridge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

// Stands in front of a web view's chrome client: the page's progress goes to the SDK's client and then to the
// app's own.
final class DelegatingWebChromeClient extends WebChromeClient implements ClientBridge.ClientListener {
    private final WebChromeClient original;
    private final WebChromeClient extra;

    DelegatingWebChromeClient(WebChromeClient original, WebChromeClient extra) {
        this.original = original != null ? original : new WebChromeClient();
        this.extra = extra;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        extra.onProgressChanged(view, newProgress);
        original.onProgressChanged(view, newProgress);
    }
}
