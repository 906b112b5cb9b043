/*
 * Records which WebViews belong to a tracker built for one event name and one handleParams flag,
 * keeping them in a synchronized, weak-keyed map that works as a set.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.webkit.WebView;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

// The web views whose pages are tracked for an event.
final class PageTracker {
    private final String event;
    private final boolean handleParams;
    /**
     * Weak keys let a WebView be collected once nothing else holds it, which drops its entry. The
     * synchronized wrapper lets track be called from several threads. Values are always TRUE, so
     * only whether a key is present matters.
     */
    private final Map<WebView, Boolean> tracked = Collections.synchronizedMap(new WeakHashMap<WebView, Boolean>());

    PageTracker(String event, boolean handleParams) {
        this.event = event;
        this.handleParams = handleParams;
    }

    void track(WebView webView) {
        // Tracking the same WebView again just replaces its TRUE value, so repeats change nothing.
        tracked.put(webView, Boolean.TRUE);
    }
}
