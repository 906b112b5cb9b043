package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attaches controllers to WebViews, tracks them and forwards their events.
 *
 * @param <T> Type of the object created by {@link #createController(WebView)}.
 */
public abstract class WebViewTracker2<T> extends AbstractEventSender
        implements View.OnLayoutChangeListener {

    /** Shift applied to every character by {@link #decrypt}. */
    private static int charShift = 125;

    private String baseUrl;
    private PageTracker tracker;
    private boolean trackLoads;
    boolean injected;
    List<String> allowedPrefixes;

    private Map<WebView, WebViewController> controllers =
            new WeakHashMap<WebView, WebViewController>();

    private WebViewController primaryController;

    private List<WebViewListener> listeners =
            new ArrayList<WebViewListener>();

    /**
     * Configures the tracker.
     *
     * @param host value handed to the page tracker.
     * @param strings URL prefixes checked after a page has finished loading.
     * @param trackLoads whether attached WebViews are tracked.
     * @param inject whether finished pages are checked at all.
     * @param handleParams flag handed to the page tracker.
     */
    final void setup(String host, List<String> strings,
            boolean trackLoads, boolean inject, boolean handleParams) {
        this.trackLoads = trackLoads;
        this.tracker = new PageTracker(host, handleParams);
        this.injected = inject;
        this.allowedPrefixes = strings;
    }

    /**
     * Creates a controller for the given WebView unless it already has one,
     * registers a listener on it and starts tracking it.
     *
     * @param webView WebView to attach, ignored when null.
     */
    public final void attachWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (!controllers.containsKey(webView)) {
            final WebViewController controller =
                    WebViewController.create(webView,
                    decrypt(TextUtils.getCapsMode("", 0, 0) + 9, false,
                    (byte) KeyEvent.getModifierMetaStateMask() + 210,
                    "", Color.red(0) + 1).intern());
            if (primaryController == null) {
                primaryController = controller;
            }
            controllers.put(webView, controller);
            WebViewListener listener = createListener();
            listeners.add(listener);
            controller.addListener(listener);
            injectIfEnabled(webView);
            webView.addOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            if (v instanceof WebView) {
                WebView webView = (WebView) v;
                if (controllers.containsKey(webView)) {
                    injectIfEnabled(webView);
                }
            }
        } catch (Throwable t) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            ErrorReporter.report(decrypt(Color.blue(0) + 16, true,
                    223 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                    "",
                    TextUtils.indexOf("", '0') + 6).intern(),
                    decrypt(23 - Color.alpha(0), true, 222 - KeyEvent.keyCodeFromString(""),
                    "",
                    ExpandableListView.getPackedPositionType(0L) + 14).intern(), t, false);
        }
    }

    /**
     * Constructs WebViewListener for tracking events from WebViewController.
     *
     * @return WebViewListener for tracking events from WebViewController.
     */
    private WebViewListener createListener() {
        return new TrackerListener(this);
    }

    /**
     * When loads are tracked and the controller of the WebView is ready,
     * starts the controller if needed and tracks the WebView.
     *
     * @param webView WebView to check.
     */
    void injectIfEnabled(WebView webView) {
        WebViewController controller = controllers.get(webView);
        if (trackLoads) {
            if (!controller.isReady()) {
                return;
            }
            if (WebViewClientAccessor.isAccessible(webView)) {
                controller.start();
            }
            onWebViewAttached(webView);
        }
    }

    /**
     * Hands the WebView to the page tracker.
     *
     * @param webView WebView to track.
     */
    private void onWebViewAttached(WebView webView) {
        tracker.track(webView);
    }

    static JSONObject decodeParams(String uriEncodedParams) {
        try {
            String decodedParams =
                    URLDecoder.decode(uriEncodedParams,
                    decrypt(4 - (byte) KeyEvent.getModifierMetaStateMask(), true,
                    193 - TextUtils.getCapsMode("", 0, 0), "",
                    3 - View.resolveSize(0, 0)).intern());
            return TextUtils.isEmpty(decodedParams)
                    ? new JSONObject() : new JSONObject(decodedParams);
        } catch (Exception e) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Logger.log(decrypt(17 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), true,
                    View.MeasureSpec.getMode(0) + 222,
                    "",
                    Color.green(0) + 5).intern(),
                    decrypt((ViewConfiguration.getJumpTapTimeout() >> 16) + 18, false,
                    (android.os.Process.getThreadPriority(0) + 20 >> 6) + 222,
                    "",
                    Drawable.resolveOpacity(0, 0) + 13).intern(), e);
            return new JSONObject();
        }
    }

    /**
     * Stores whether the WebView is attached to a window.
     */
    private static void putLoadedFlag(JSONObject params, WebView view) {
        try {
            if (view != null) {
                params.put(JsonKeys.WINDOW_ATTACHED, view.getWindowToken() != null);
            }
        } catch (JSONException e) {
            // ignored
        }
    }

    @Override
    public final void sendClick(JSONObject params,
            Object webView, Object controller) {
        finishEvent(params, (WebView) webView, (T) controller);
    }

    @Override
    public final void sendImpression(JSONObject params,
            Object webView, Object controller) {
        fillEvent(params, (WebView) webView, (T) controller);
    }

    /**
     * Adds the window flag of the WebView and sends the impression.
     */
    public final void fillEvent(JSONObject params,
            WebView webView, T controller) {
        putLoadedFlag(params, webView);
        super.sendImpression(params, webView, controller);
    }

    /**
     * Removes the stripped key and sends the click.
     *
     * @param params
     * @param webView
     * @param controller
     */
    private void finishEvent(JSONObject params,
            WebView webView, T controller) {
        params.remove(JsonKeys.STRIPPED_KEY);
        super.sendClick(params, webView, controller);
    }

    /**
     * Returns the client listener of the first attached controller.
     */
    final ClientBridge.ClientListener getController() {
        if (primaryController == null) {
            return null;
        }
        return primaryController.getClientListener();
    }

    /**
     * Creates the object passed along with events of the given WebView.
     *
     * @param webView
     */
    abstract T createController(WebView webView);

    /**
     * @param baseUrl
     */
    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * @param event
     */
    @Override
    public final String resolveKey(Object event) {
        return baseUrl;
    }

    /**
     * Removes all controllers and listeners from the webview.
     */
    public final void clearControllers() {
        for (WebView view : controllers.keySet()) {
            view.removeOnLayoutChangeListener(this);
            WebViewController controller = controllers.get(view);
            for (WebViewListener listener : listeners) {
                controller.removeListener(listener);
            }
        }
        listeners.clear();
        primaryController = null;
        controllers.clear();
    }

    /**
     * @param webViews
     */
    public final void attachWebViews(List<WebView> webViews) {
        if (webViews != null) {
            for (WebView webView : webViews) {
                attachWebView(webView);
            }
        }
    }

    public final WebView getWebView() {
        return primaryController == null ? null
                : primaryController.getWebView();
    }

    private static String decrypt(int length, boolean reverse, int offset, String source, int rotation) {
        char[] chars = source != null ? source.toCharArray() : null;
        String result;
        synchronized (ShiftCipherState.lock) {
            char[] decoded = new char[length];
            ShiftCipherState.index = 0;
            while (ShiftCipherState.index < length) {
                ShiftCipherState.current = chars[ShiftCipherState.index];
                decoded[ShiftCipherState.index] = (char) (ShiftCipherState.current + offset);
                decoded[ShiftCipherState.index] -= charShift;
                ShiftCipherState.index++;
            }
            if (rotation > 0) {
                ShiftCipherState.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - ShiftCipherState.rotation, ShiftCipherState.rotation);
                System.arraycopy(copy, ShiftCipherState.rotation, decoded, 0, length - ShiftCipherState.rotation);
            }
            if (reverse) {
                char[] reversed = new char[length];
                ShiftCipherState.index = 0;
                while (ShiftCipherState.index < length) {
                    reversed[ShiftCipherState.index] = decoded[length - ShiftCipherState.index - 1];
                    ShiftCipherState.index++;
                }
                decoded = reversed;
            }
            result = new String(decoded);
        }
        return result;
    }

}
