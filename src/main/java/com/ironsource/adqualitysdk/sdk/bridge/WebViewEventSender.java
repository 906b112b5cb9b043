/*
 * Sends events for ads shown in WebViews. Before an impression it finds or creates a
 * WebViewTracker2 for the ad, configures it from Config, collects the ad's web views and forwards
 * the impression through AbstractEventSender. Config.perViewSession chooses between one shared
 * tracker and one tracker per ad object, kept in a WeakHashMap. Every lookup repeats that choice,
 * so the flag should not change between dispatchEvent and later calls for the same ad. Subclasses
 * supply the tracker, its delegate sender, the ad's root view and its web views.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public abstract class WebViewEventSender<T> extends AbstractEventSender<WebView, T> {
    /**
     * Weak keys let an ad object and its tracker be garbage-collected once nothing else refers to
     * the ad.
     */
    private Map<T, WebViewTracker2> sessionMap;
    WebViewEventSender<T>.Config config;
    private WebViewTracker2 session;
    private ContainerResolver containerResolver;
    
    public WebViewEventSender(final ContainerResolver containerResolver) {
        this.sessionMap = new WeakHashMap<T, WebViewTracker2>();
        this.config = new Config();
        this.containerResolver = containerResolver;
    }
    
    final void setContainerResolver(final ContainerResolver containerResolver) {
        this.containerResolver = containerResolver;
    }
    
    final void setConfig(final WebViewEventSender<T>.Config config) {
        this.config = config;
    }
    
    /**
     * Starts from a new empty JSON object, and s becomes the tracker's base URL.
     */
    void sendEvent(final T t, final String s) {
        this.dispatchEvent(new JSONObject(), t, s);
    }
    
    final void dispatchEvent(final JSONObject jsonObject, final T t, final String baseUrl) {
        // Auto-finish takes effect only when an event name is set; a null or empty name turns it
        // off.
        final boolean finishEnabled = this.config.autoFinish && !TextUtils.isEmpty(this.config.eventName);
        WebViewTracker2 tracker;
        if (this.config.perViewSession) {
            tracker = this.sessionMap.get(t);
        }
        else {
            tracker = this.session;
        }
        // A tracker is created and given its delegate once; later dispatches for the same ad or
        // session reuse it and only reset its controllers and setup.
        if (tracker == null) {
            tracker = this.createTracker();
            if (this.config.perViewSession) {
                this.sessionMap.put(t, tracker);
            }
            else {
                this.session = tracker;
            }
            tracker.setDelegate(this.createSender());
        }
        tracker.clearControllers();
        tracker.setup(this.config.eventName, this.config.urlFilters, finishEnabled, this.config.waitForLayout, this.config.detachAfter);
        tracker.setBaseUrl(baseUrl);
        // With reportOnLoad off, no web views are gathered and the impression goes out with a null
        // WebView.
        if (!this.config.reportOnLoad) {
            super.sendImpression(jsonObject, null, t);
            return;
        }
        final ArrayList<WebView> webViews = new ArrayList<WebView>();
        this.bindWebViews(t, webViews);
        List list = new ArrayList();
        if (this.containerResolver != null) {
            list = this.containerResolver.loadViews(t);
        }
        final List merge = MiscUtils.mergeLists(webViews, list);
        // Without web views (or when forced), wait for a layout change of the ad's view.
        if (merge.isEmpty() || this.config.forceNotify) {
            final View view = this.findView(t);
            if (view != null) {
                view.addOnLayoutChangeListener(new WebViewLayoutListener(this, t));
            }
            // Only an empty list stops here, with a null WebView; with forceNotify and views
            // present, the listener is added and reporting continues below.
            if (merge.isEmpty()) {
                super.sendImpression(jsonObject, null, t);
                return;
            }
        }
        // The list is non-empty at this point, so in non-sequential mode all views are attached at
        // once and the first one is passed with the impression.
        if (!this.config.sequential) {
            this.attachWebViews(t, merge);
            super.sendImpression(jsonObject, (WebView) merge.get(0), t);
            return;
        }
        // In sequential mode, attaching and reporting are left to a runnable on the main handler,
        // so the impression is sent after this call returns.
        ThreadUtils.getMainHandler().post(new WebViewReportRunnable(this, t, merge, jsonObject));
    }
    
    /**
     * Requires a tracker created by an earlier dispatchEvent for this ad or session; without one
     * the tracker here is null.
     */
    void sendSession(final T t) {
        WebViewTracker2 tracker;
        if (this.config.perViewSession) {
            tracker = this.sessionMap.get(t);
        }
        else {
            tracker = this.session;
        }
        this.sendLoad(new JSONObject(), tracker.getWebView(), t);
    }
    
    abstract View findView(final T p0);
    
    abstract EventSender<WebView, T> createSender();
    
    abstract void bindWebViews(final T p0, final List<WebView> p1);
    
    final void attachWebViews(final T t, final List<WebView> list) {
        WebViewTracker2 tracker;
        if (this.config.perViewSession) {
            tracker = this.sessionMap.get(t);
        }
        else {
            tracker = this.session;
        }
        tracker.attachWebViews(list);
        if (!this.config.addHashToName) {
            return;
        }
        WebViewTracker2 hashTracker;
        if (this.config.perViewSession) {
            hashTracker = this.sessionMap.get(t);
        }
        else {
            hashTracker = this.session;
        }
        // With addHashToName, the base URL set in dispatchEvent is replaced by the hex hash code
        // of the first web view; for example, a hash of 255 becomes "ff".
        hashTracker.setBaseUrl(Integer.toHexString(list.get(0).hashCode()));
    }
    
    @Override
    public final void sendImpression(final JSONObject jsonObject, final WebView webView, final T t) {
        super.sendImpression(jsonObject, webView, t);
    }
    
    abstract WebViewTracker2 createTracker();
    
    @Override
    protected final String resolveKey(final T t) {
        WebViewTracker2 tracker;
        if (this.config.perViewSession) {
            tracker = this.sessionMap.get(t);
        }
        else {
            tracker = this.session;
        }
        return tracker.resolveKey(t);
    }
    
    /**
     * Settings read on every dispatchEvent; setters return this for chaining, and every field
     * starts false or null except extraKeys, which starts as an empty list.
     */
    public class Config
    {
        private String eventName;
        /**
         * setExtraKeys ignores null, so this list is never null.
         */
        protected List<String> extraKeys;
        boolean forceNotify;
        private boolean sequential;
        private boolean addHashToName;
        private boolean reportOnLoad;
        private boolean detachAfter;
        private boolean waitForLayout;
        private boolean perViewSession;
        private boolean autoFinish;
        private List<String> urlFilters;
        
        public Config() {
            super();
            this.extraKeys = new ArrayList<String>();
        }
        
        public final WebViewEventSender<T>.Config setEventName(final String eventName) {
            this.eventName = eventName;
            return this;
        }
        
        public final WebViewEventSender<T>.Config setUrlFilters(final List<String> urlFilters) {
            this.urlFilters = urlFilters;
            return this;
        }
        
        public final WebViewEventSender<T>.Config setAddHashToName(final boolean addHashToName) {
            this.addHashToName = addHashToName;
            return this;
        }
        
        public final WebViewEventSender<T>.Config setAutoFinish(final boolean autoFinish) {
            this.autoFinish = autoFinish;
            return this;
        }
        
        public final WebViewEventSender<T>.Config setForceNotify(final boolean forceNotify) {
            this.forceNotify = forceNotify;
            return this;
        }
        
        public final WebViewEventSender<T>.Config setReportOnLoad(final boolean reportOnLoad) {
            this.reportOnLoad = reportOnLoad;
            return this;
        }
        
        public final WebViewEventSender<T>.Config setWaitForLayout(final boolean waitForLayout) {
            this.waitForLayout = waitForLayout;
            return this;
        }
        
        public final WebViewEventSender<T>.Config setDetachAfter(final boolean detachAfter) {
            this.detachAfter = detachAfter;
            return this;
        }
        
        public final WebViewEventSender<T>.Config setPerViewSession(final boolean perViewSession) {
            this.perViewSession = perViewSession;
            return this;
        }
        
        public final WebViewEventSender<T>.Config setSequential(final boolean sequential) {
            this.sequential = sequential;
            return this;
        }
        
        public final WebViewEventSender<T>.Config setExtraKeys(final List<String> extraKeys) {
            if (extraKeys != null) {
                this.extraKeys = extraKeys;
            }
            return this;
        }
    }
}
