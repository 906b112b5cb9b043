/*
 * On each layout of the watched view it asks the sender to collect the ad's web views into a fresh
 * list. Once any are found, it unregisters itself and attaches them, so the attach happens only
 * once.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;

// Waits for the ad's view to lay out its web views, then attaches them.
final class WebViewLayoutListener<T> implements View.OnLayoutChangeListener {
    private final WebViewEventSender<T> sender;
    private final T ad;

    WebViewLayoutListener(WebViewEventSender<T> sender, T ad) {
        this.sender = sender;
        this.ad = ad;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        List<WebView> webViews = new ArrayList<>();
        sender.bindWebViews(ad, webViews);
        // An empty list leaves the listener registered, so the next layout change tries again.
        if (!webViews.isEmpty()) {
            view.removeOnLayoutChangeListener(this);
            sender.attachWebViews(ad, webViews);
        }
    }
}
