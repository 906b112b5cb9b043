package com.ironsource.adqualitysdk.sdk.bridge;

import android.webkit.WebView;
import java.util.List;
import org.json.JSONObject;

// Attaches an ad's web views on the main thread, then sends its impression with the first of them.
final class WebViewReportRunnable<T> extends ExecutableTask {
    private final WebViewEventSender<T> sender;
    private final T ad;
    private final List<WebView> webViews;
    private final JSONObject data;

    WebViewReportRunnable(WebViewEventSender<T> sender, T ad, List<WebView> webViews, JSONObject data) {
        this.sender = sender;
        this.ad = ad;
        this.webViews = webViews;
        this.data = data;
    }

    @Override
    public void execute() {
        sender.attachWebViews(ad, webViews);
        sender.sendImpression(data, webViews.get(0), ad);
    }
}
