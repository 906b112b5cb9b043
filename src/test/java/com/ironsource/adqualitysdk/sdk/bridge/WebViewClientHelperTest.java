/*
 * Robolectric tests checking that a WebViewClientHelper puts the SDK's WebViewClient or
 * WebChromeClient in front of the one the app had already set on the WebView. Each test sets an
 * app client, wraps the view, and sets an SDK client through the helper. It then fires a callback
 * on whatever client the WebView now holds, so the order of entries in heard shows which client
 * ran first.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewClientHelperTest {
    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());
    /**
     * Each callback adds "name argument". JUnit builds a new instance for each test, so the list
     * starts empty.
     */
    private final List<String> heard = new ArrayList<>();

    private WebViewClient client(String name) {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                heard.add(name + " " + url);
            }
        };
    }

    private WebChromeClient chromeClient(String name) {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                heard.add(name + " " + progress);
            }
        };
    }

    @Test
    public void sdkClientStandsInFrontOfTheAppsOwn() {
        webView.setWebViewClient(client("app"));
        WebViewClientHelper helper = new WebViewClientHelper(webView);
        helper.setWebViewClient(client("sdk"));

        // Calls the client the WebView now holds, not the SDK client, so the chained forwarding
        // itself is exercised.
        webView.getWebViewClient().onPageFinished(webView, "https://ad.example/page");

        assertTrue(helper.isClientAttached());
        assertEquals(webView.getWebViewClient(), helper.getListener());
        // The SDK entry comes first and the app entry second, so both clients ran and in that
        // order.
        assertEquals(List.of("sdk https://ad.example/page", "app https://ad.example/page"), heard);
    }

    @Test
    public void sdkChromeClientStandsInFrontOfTheAppsOwn() {
        webView.setWebChromeClient(chromeClient("app"));
        new WebViewClientHelper(webView).setWebChromeClient(chromeClient("sdk"));

        webView.getWebChromeClient().onProgressChanged(webView, 50);

        assertEquals(List.of("sdk 50", "app 50"), heard);
    }
}
