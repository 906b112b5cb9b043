/*
 * A static weak map gives each WebView a single controller, and create returns that same
 * controller on later calls. start installs a DelegatingWebViewClient built from the view's
 * existing client and from an inner client that passes page-start, page-finish and URL-load
 * callbacks on to the listeners. The view is held weakly, so once it is collected isReady returns
 * false and start does nothing.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

// Controls one web view for the trackers: once started, it stands in front of the view's client and tells its
// listeners of the page's loads and of the URLs with a query that the page calls.
final class WebViewController {
    /**
     * Weak keys let a collected WebView drop its entry; the map is read and written only inside
     * the synchronized create.
     */
    private static final Map<WebView, WebViewController> CONTROLLERS = new WeakHashMap<>();
    private final WeakReference<WebView> webView;
    /**
     * A copy-on-write list lets the callbacks loop over listeners while others are added or
     * removed.
     */
    private final List<WebViewListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Stays null until start runs; once it is set, start returns early, so the client is installed
     * at most once per controller.
     */
    private DelegatingWebViewClient client;

    private WebViewController(WebView webView) {
        this.webView = new WeakReference<>(webView);
    }

    // One controller a web view.
    static synchronized WebViewController create(WebView webView, String name) {
        WebViewController controller = CONTROLLERS.get(webView);
        if (controller == null) {
            controller = new WebViewController(webView);
            CONTROLLERS.put(webView, controller);
        }
        return controller;
    }

    void addListener(WebViewListener listener) {
        listeners.add(listener);
    }

    void removeListener(WebViewListener listener) {
        listeners.remove(listener);
    }

    WebView getWebView() {
        return webView.get();
    }

    /**
     * Returns null before start has run.
     */
    ClientBridge.ClientListener getClientListener() {
        return client;
    }

    boolean isReady() {
        return webView.get() != null;
    }

    void start() {
        WebView view = webView.get();
        if (view == null || client != null) {
            return;
        }
        // Below API 26 the accessor returns null, so the delegate then has no original client to
        // wrap.
        client = new DelegatingWebViewClient(WebViewClientAccessor.getWebViewClient(view), new WebViewClient() {
            @Override
            public void onPageStarted(WebView page, String url, Bitmap favicon) {
                for (WebViewListener listener : listeners) {
                    // A page start is reported as onAttached.
                    listener.onAttached(page);
                }
            }

            @Override
            public void onPageFinished(WebView page, String url) {
                for (WebViewListener listener : listeners) {
                    // Every finished page is reported with hasError set to false.
                    listener.onPageFinished(page, url, false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView page, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // A URL with no '?' reaches no listener; a URL that has one is passed to every
                // listener as both url and fullUrl.
                for (int i = 0; url.indexOf('?') >= 0 && i < listeners.size(); i++) {
                    listeners.get(i).handleUrl(page, url, url);
                }
                // Returning false lets the WebView load the URL itself.
                return false;
            }
        });
        view.setWebViewClient(client);
    }
}
