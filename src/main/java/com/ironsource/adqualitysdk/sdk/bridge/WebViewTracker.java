/*
 * Finds WebViews in the current activity's view tree and attaches a ViewTracker to each one,
 * relaying that tracker's events to this sender's own send methods. The constructor parses a
 * TrackingConfig from JSON and registers a callback with the LayoutObserver singleton, which puts
 * one shared LayoutChangeListener on every attached view and takes it off on detach. Each layout
 * change then calls reportView, which checks the current activity and excluded activities and
 * posts a worker task that collects candidate views and passes each to trackView. The weak-keyed
 * maps record which views are handled, and getDelegate undoes all listener registration, also when
 * reportView fails.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONObject;

public final class WebViewTracker extends AbstractEventSender {
    /**
     * Each WebView's ViewTracker, held here while its WebView key is alive; the entry can vanish
     * once the WebView is garbage collected.
     */
    private final Map<WebView, WebViewTracker2> webViewTrackers = new WeakHashMap<>();
    /**
     * A non-null entry marks a view as already handled; trackView checks it before sending an
     * impression or creating a ViewTracker, so a WebView is not given a second tracker while its
     * entry exists.
     */
    private final Map<View, WebViewTracker> trackedViews = new WeakHashMap<>();
    /**
     * Views that currently carry layoutChangeListener, kept in step by the attach and detach
     * callbacks; getDelegate walks it to remove the listener from each.
     */
    private final Map<View, View.OnLayoutChangeListener> layoutListeners = new WeakHashMap<>();

    /**
     * Replaced by applyConfig in the constructor; in this empty config the strings are null, the
     * booleans false and the lists empty.
     */
    TrackingConfig config = new TrackingConfig();

    private ViewFilter viewFilter;
    private View.OnLayoutChangeListener layoutChangeListener;
    private ViewLifecycleCallback viewCallback;
    /**
     * Loaded by reportView from config.activityClassName the first time it is null, then reused
     * for every later scan.
     */
    Class targetClass;
    /**
     * Scratch list reused by every worker task posted from reportView.
     */
    final List<View> views = new ArrayList<>();

    /**
     * Always null, whatever the argument, since getTag returns null.
     */
    @Override
    protected final String resolveKey(Object arg) {
        return getTag();
    }

    /**
     * applyConfig runs first so config and filter are set before the layout callback can start
     * calling reportView.
     */
    WebViewTracker(JSONObject jSONObject, ViewFilter viewFilter) {
        applyConfig(jSONObject, viewFilter);
        registerListeners();
    }

    /**
     * Replaces the whole config with one parsed from the JSON and stores the filter used by
     * shouldTrack; a null filter makes shouldTrack accept every view.
     */
    final void applyConfig(JSONObject jSONObject, ViewFilter viewFilter) {
        this.config = new TrackingConfig(jSONObject);
        this.viewFilter = viewFilter;
    }

    /**
     * One LayoutChangeListener instance is shared by all views, which lets getDelegate remove it
     * from each with the single reference it holds.
     */
    private void registerListeners() {
        this.layoutChangeListener = new LayoutChangeListener(this);
        final WebViewTracker self = this;
        this.viewCallback = new ViewLifecycleCallback() {
            @Override
            public final void onViewAttached(View view) {
                view.addOnLayoutChangeListener(self.layoutChangeListener);
                self.layoutListeners.put(view, self.layoutChangeListener);
            }

            @Override
            public final void onViewDetached(View view) {
                view.removeOnLayoutChangeListener(self.layoutChangeListener);
                self.layoutListeners.remove(view);
            }
        };
        // From here the observer's attach and detach events add and remove the listener and keep
        // layoutListeners in step.
        LayoutObserver.getInstance().addCallback(viewCallback);
    }

    /**
     * Tears down what registerListeners set up. The callback is removed first so no view gains the
     * listener during cleanup, and the keys are copied to a set before the map is cleared so
     * removal walks a snapshot rather than the map being emptied. Clearing viewFilter also makes
     * shouldTrack accept every view from then on.
     */
    final void getDelegate() {
        this.viewFilter = null;
        LayoutObserver.getInstance().removeCallback(viewCallback);
        Set<View> listeningViews = new HashSet(layoutListeners.keySet());
        layoutListeners.clear();
        for (View view : listeningViews) {
            view.removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    private static String getTag() {
        return null;
    }

    /**
     * Entry point for each layout change. An empty or unknown activityClassName makes
     * Class.forName throw, which is logged and followed by getDelegate, so the listeners come off
     * instead of the failure repeating on every later layout.
     */
    public final void reportView(final View view) {
        try {
            if (targetClass == null) {
                targetClass = Class.forName(config.activityClassName);
            }
            final Activity currentActivity = LifecycleTracker.getInstance().getCurrentActivity();
            // Without a current activity there is nothing to scan, so the change is dropped.
            if (currentActivity == null) {
                return;
            }
            // A view whose activity's fully qualified class name is listed is skipped; a view with
            // no resolvable activity is not excluded here.
            if (!config.excludedActivities.isEmpty()) {
                Activity viewActivity = ViewUtils.getActivity(view);
                if (viewActivity != null && config.excludedActivities.contains(viewActivity.getClass().getName())) {
                    return;
                }
            }
            // Scanning and tracking run on the worker thread, away from the layout callback; the
            // activity and view are captured as they were at report time.
            ThreadUtils.postToWorker(new Runnable() {
                @Override
                public final void run() {
                    // The list is shared across runs, so it is emptied before being refilled.
                    views.clear();
                    collectWebViews(currentActivity, view, targetClass, config.scanAllViews,
                            config.viewTypes, config.excludedPackages, views);
                    applyToViews(views);
                }
            });
        } catch (Throwable e) {
            // The log line joins two decoded fragments around the configured class name, followed
            // by the exception's message.
            char tagMask = (char) (40517 - (android.os.Process.myPid() >> 22));
            int tagOffset = Drawable.resolveOpacity(0, 0);
            float minVolume = AudioTrack.getMinVolume();
            Logger.log(decodeChars(tagMask, tagOffset, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 14).intern(),
                    new StringBuilder()
                            .append(decodeChars((char) View.combineMeasuredStates(0, 0),
                                    14 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    TextUtils.lastIndexOf("", '0') + 21).intern())
                            .append(config.activityClassName)
                            .append(decodeChars((char) ((android.os.Process.myPid() >> 22) + 31518),
                                    TextUtils.getCapsMode("", 0, 0) + 34,
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 3).intern())
                            .append(e.getLocalizedMessage())
                            .toString());
            getDelegate();
        }
    }

    /**
     * Applies trackView with the current config to each collected view in list order.
     */
    private void applyToViews(List<View> list) {
        for (int i = 0; i < list.size(); i++) {
            trackView(list.get(i), this.config);
        }
    }

    /**
     * Searches below the given view when one is passed, otherwise the whole activity; in
     * reportView the view is the one whose layout changed and the three filter arguments are
     * scanAllViews, viewTypes and excludedPackages.
     */
    static <E extends View> void collectWebViews(Activity activity, View view, Class<E> cls,
                                                 boolean z, List<Integer> list, List<String> list2, List<E> list3) {
        if (view != null) {
            ViewUtils.collectViewsIn(view, cls, false, z, list, list2, list3);
        } else {
            ViewUtils.collectViews(activity, cls, z, list, list2, list3);
        }
    }

    /**
     * Handles one collected view that passes shouldTrack, in one of two modes chosen by
     * ignoreHidden.
     */
    private void trackView(View view, TrackingConfig trackingConfig) {
        if (shouldTrack(view)) {
            // In this mode no WebViews are searched: the view's first pass sends an empty
            // impression and marks it handled; later passes resend only when useCache is set,
            // otherwise nothing happens.
            if (trackingConfig.ignoreHidden) {
                if (this.trackedViews.get(view) == null) {
                    this.trackedViews.put(view, this);
                    sendImpression(new JSONObject(), view, null);
                    return;
                } else if (trackingConfig.useCache) {
                    sendImpression(new JSONObject(), view, null);
                    return;
                } else {
                    return;
                }
            }
            // Otherwise every WebView under the view is gathered with the same scan settings
            // reportView used.
            List viewsIn = new ArrayList();
            ViewUtils.collectViewsIn(view, WebView.class, false,
                    trackingConfig.scanAllViews, trackingConfig.viewTypes, trackingConfig.excludedPackages, viewsIn);
            // The root is added when it is itself a WebView; if the scan already returned it, the
            // first iteration marks it in trackedViews and the check below skips the second copy.
            if (view instanceof WebView) {
                viewsIn.add((WebView) view);
            }
            Iterator it = viewsIn.iterator();
            while (it.hasNext()) {
                WebView webView = (WebView) it.next();
                // Only WebViews not yet handled whose runtime class name starts with packagePrefix
                // get a ViewTracker.
                if (this.trackedViews.get(webView) == null && webView.getClass().getName().startsWith(trackingConfig.packagePrefix)) {
                    ViewTracker viewTracker = new ViewTracker();
                    this.webViewTrackers.put(webView, viewTracker);
                    // excludedClasses is split on a decoded separator into a list, or passed as
                    // null when empty; the other settings come straight from the config.
                    viewTracker.setup(trackingConfig.targetClass,
                            TextUtils.isEmpty(trackingConfig.excludedClasses) ? null :
                                    Arrays.asList(trackingConfig.excludedClasses.split(decodeChars(
                                            (char) (4045 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                                            View.combineMeasuredStates(0, 0) + 37,
                                            -TextUtils.lastIndexOf("", '0', 0)).intern())),
                            trackingConfig.scanChildren, trackingConfig.allowRecursion, trackingConfig.debugEnabled);
                    // Events from the new tracker are relayed to this sender through
                    // createCallback before the WebView is attached.
                    viewTracker.setDelegate(createCallback());
                    viewTracker.attachWebView(webView);
                    // The base URL is the WebView's hashCode in hex, for example 255 gives ff.
                    viewTracker.setBaseUrl(Integer.toHexString(webView.hashCode()));
                    // Marking comes last, so the check above treats the WebView as new until its
                    // ViewTracker is fully set up.
                    this.trackedViews.put(webView, this);
                }
            }
        }
    }

    /**
     * Builds the delegate for a ViewTracker: each of the eight event methods passes its JSON,
     * WebView, optional data and Activity unchanged to the same-named method inherited by this
     * sender.
     */
    private EventSender<WebView, Activity> createCallback() {
        final WebViewTracker self = this;
        return new EventRouter.Observer<WebView, Activity>() {
            @Override
            public final void sendClick(JSONObject jSONObject, WebView webView, Activity activity) {
                self.sendClick(jSONObject, webView, activity);
            }

            @Override
            public final void sendClickWithData(JSONObject jSONObject, WebView webView, Object obj, Activity activity) {
                self.sendClickWithData(jSONObject, webView, obj, activity);
            }

            @Override
            public final void sendLoad(JSONObject jSONObject, WebView webView, Activity activity) {
                self.sendLoad(jSONObject, webView, activity);
            }

            @Override
            public final void sendImpression(JSONObject jSONObject, WebView webView, Activity activity) {
                self.sendImpression(jSONObject, webView, activity);
            }

            @Override
            public final void sendImpressionWithData(JSONObject jSONObject, WebView webView,
                                                   Object obj, Activity activity) {
                self.sendImpressionWithData(jSONObject, webView, obj, activity);
            }

            @Override
            public final void sendError(JSONObject jSONObject, WebView webView, Activity activity) {
                self.sendError(jSONObject, webView, activity);
            }

            @Override
            public final void sendCustom(JSONObject jSONObject, WebView webView, Activity activity) {
                self.sendCustom(jSONObject, webView, activity);
            }

            @Override
            public final void sendCustomWithData(JSONObject jSONObject, WebView webView, Object obj, Activity activity) {
                self.sendCustomWithData(jSONObject, webView, obj, activity);
            }
        };
    }

    // Without a filter every view is tracked; otherwise the package must match and the filter must accept it.
    private boolean shouldTrack(View view) {
        // matchesPackage runs first, so the filter is consulted only for views whose package
        // matches.
        return this.viewFilter == null || (matchesPackage(view, this.config.packageFilters) && this.viewFilter.accept(view));
    }

    /**
     * A null or empty list matches every view. Each entry is cut to at most three segments and
     * checked as a prefix of the view class's package name; for instance an entry of five segments
     * matches any package that begins with its first three. Entries that normalize to empty are
     * skipped.
     */
    private static boolean matchesPackage(View view, List<String> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        String name = view.getClass().getPackage().getName();
        for (String normalizePackage : list) {
            String normalizePackage2 = normalizePackage(normalizePackage);
            if (!TextUtils.isEmpty(normalizePackage2) && name.startsWith(normalizePackage2)) {
                return true;
            }
        }
        return false;
    }

    // Cuts a package name down to its first three segments.
    private static String normalizePackage(String str) {
        // An empty entry yields null, which matchesPackage skips.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The decoded separator is used as a regular expression by String.split; an entry of three
        // or fewer pieces is returned unchanged, a longer one is rejoined from its first three
        // with a second decoded string.
        List subList = Arrays.asList(str.split(decodeChars(
                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                38 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                3 - (android.os.Process.myTid() >> 22)).intern()));
        if (subList.size() <= 3) {
            return str;
        }
        return TextUtils.join(decodeChars((char) (Color.green(0) + 51693),
                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 41, Color.alpha(0) + 1).intern(),
                subList.subList(0, 3));
    }

    // Decodes an obfuscated string from the key table.
    private static String decodeChars(char keyMask, int keyOffset, int length) {
        String result;
        // XorState.index is a shared static counter, so the loop runs under its lock. Each output
        // char is keyChars[index + keyOffset] XORed with index times keySeed and with keyMask, cut
        // to 16 bits by the cast; keyOffset plus length must stay within keyChars.
        synchronized (XorState.lock) {
            char[] buffer = new char[length];
            XorState.index = 0;
            while (XorState.index < length) {
                buffer[XorState.index] = (char) (int) (keyChars[XorState.index + keyOffset] ^ XorState.index * keySeed ^ keyMask);
                XorState.index++;
            }
            result = new String(buffer);
        }
        return result;
    }

    private static char[] keyChars = new char[]{};
    /**
     * Seed for decodeChars; the decoders in TrackingConfig and LayoutChangeListener use their own
     * seeds.
     */
    private static long keySeed = 1602204366149716491L;


    /**
     * Settings parsed from the tracking JSON. activityClassName and excludedActivities gate
     * reportView, packageFilters feeds matchesPackage, scanAllViews, viewTypes and
     * excludedPackages drive the view scans, ignoreHidden and useCache pick trackView's mode,
     * packagePrefix selects WebView classes, and targetClass, excludedClasses, scanChildren,
     * allowRecursion and debugEnabled are handed to each ViewTracker.
     */
    public final class TrackingConfig {
        private String activityClassName;
        private boolean allowRecursion;
        private String excludedClasses;
        private List<String> excludedActivities = new ArrayList();
        List<String> excludedPackages = new ArrayList();
        private List<String> packageFilters = new ArrayList();
        private boolean ignoreHidden;
        private String packagePrefix;
        private boolean scanChildren;
        boolean scanAllViews;
        private String targetClass;
        List<Integer> viewTypes = new ArrayList();
        private boolean debugEnabled;
        boolean reportEnabled;
        private boolean useCache;

        /**
         * Subtracted from every character in decodeAlt.
         */
        private static int offset = 67;
        private static long keySeed = -6187910030764481974L;

        public TrackingConfig() {
        }

        /**
         * Missing keys fall back to an empty string from optString and false from optBoolean,
         * except scanChildren and reportEnabled, which default to true; missing arrays come back
         * null from optJSONArray and leave the empty default lists in place.
         */
        public TrackingConfig(JSONObject jSONObject) {
            setActivityClassName(jSONObject.optString(decodeAlt(View.combineMeasuredStates(0, 0) + 15, false,
                    166 - TextUtils.getCapsMode("", 0, 0),
                    "",
                    TextUtils.indexOf("", '0') + 8).intern()));
            setPackagePrefix(jSONObject.optString(decodeStr("",
                    ViewConfiguration.getTouchSlop() >> 8).intern()));
            long elapsedRealtime = SystemClock.elapsedRealtime();
            setTargetClass(jSONObject.optString(decodeStr("",
                    1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern()));
            setAllowRecursion(jSONObject.optBoolean(decodeAlt((ViewConfiguration.getEdgeSlop() >> 16) + 16, true,
                    (KeyEvent.getMaxKeyCode() >> 16) + 169,
                    "",
                    14 - Color.argb(0, 0, 0, 0)).intern()));
            jSONObject.optBoolean(decodeStr("",
                    ViewConfiguration.getEdgeSlop() >> 16).intern());
            long threadTime = SystemClock.currentThreadTimeMillis();
            int excludedKeyLength = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 8;
            int excludedKeyOffset = 173 - TextUtils.indexOf("", "", 0, 0);
            long cpuTime = android.os.Process.getElapsedCpuTime();
            setExcludedClasses(jSONObject.optString(decodeAlt(excludedKeyLength, false, excludedKeyOffset, "",
                    (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 6).intern()));
            setIgnoreHidden(jSONObject.optBoolean(decodeStr("",
                    TextUtils.indexOf("", "", 0)).intern()));
            setUseCache(jSONObject.optBoolean(decodeAlt(18 - (ViewConfiguration.getScrollBarSize() >> 8), false,
                    167 - TextUtils.indexOf("", '0', 0, 0),
                    "",
                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 11).intern()));
            int scanAllKeyLength = Color.argb(0, 0, 0, 0) + 9;
            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
            setScanAllViews(jSONObject.optBoolean(decodeAlt(scanAllKeyLength, false,
                    (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 176,
                    "", TextUtils.getTrimmedLength("") + 6).intern()));
            setScanChildren(jSONObject.optBoolean(decodeAlt(Color.blue(0) + 13, false,
                    ExpandableListView.getPackedPositionType(0L) + 173,
                    "",
                    (ViewConfiguration.getScrollDefaultDelay() >> 16) + 8).intern(), true));
            setDebugEnabled(jSONObject.optBoolean(decodeStr("",
                    TextUtils.lastIndexOf("", '0', 0, 0) + 1).intern()));
            setReportEnabled(jSONObject.optBoolean(decodeStr("",
                    ViewConfiguration.getTouchSlop() >> 8).intern(), true));
            int viewTypesKeyLength = 7 - View.resolveSizeAndState(0, 0, 0);
            long uptime = SystemClock.uptimeMillis();
            setViewTypes(JsonUtils.toList(jSONObject.optJSONArray(decodeAlt(viewTypesKeyLength, false,
                    172 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                    "", View.getDefaultSize(0, 0) + 2).intern())));
            int activitiesKeyLength = View.combineMeasuredStates(0, 0) + 18;
            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            setExcludedActivities(JsonUtils.toList(jSONObject.optJSONArray(decodeAlt(activitiesKeyLength, true,
                    172 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1),
                    "",
                    3 - (ViewConfiguration.getTapTimeout() >> 16)).intern())));
            setExcludedPackages(JsonUtils.toList(jSONObject.optJSONArray(decodeAlt(Color.blue(0) + 13, true,
                    172 - Gravity.getAbsoluteGravity(0, 0),
                    "",
                    View.resolveSizeAndState(0, 0, 0) + 12).intern())));
            setPackageFilters(JsonUtils.toList(jSONObject.optJSONArray(decodeStr("",
                    ViewConfiguration.getTapTimeout() >> 16).intern())));
        }

        /**
         * Setters are private and return this; only the constructor calls them.
         */
        private TrackingConfig setActivityClassName(String str) {
            this.activityClassName = str;
            return this;
        }

        private TrackingConfig setPackagePrefix(String str) {
            this.packagePrefix = str;
            return this;
        }

        private TrackingConfig setTargetClass(String str) {
            this.targetClass = str;
            return this;
        }

        private TrackingConfig setAllowRecursion(boolean z) {
            this.allowRecursion = z;
            return this;
        }

        private TrackingConfig setExcludedClasses(String str) {
            this.excludedClasses = str;
            return this;
        }

        private TrackingConfig setIgnoreHidden(boolean z) {
            this.ignoreHidden = z;
            return this;
        }

        private TrackingConfig setUseCache(boolean z) {
            this.useCache = z;
            return this;
        }

        private TrackingConfig setScanAllViews(boolean z) {
            this.scanAllViews = z;
            return this;
        }

        private TrackingConfig setScanChildren(boolean z) {
            this.scanChildren = z;
            return this;
        }

        private TrackingConfig setDebugEnabled(boolean z) {
            this.debugEnabled = z;
            return this;
        }

        private TrackingConfig setReportEnabled(boolean z) {
            this.reportEnabled = z;
            return this;
        }

        /**
         * List setters ignore null, so parsing never leaves a list null.
         */
        private TrackingConfig setViewTypes(List<Integer> list) {
            if (list != null) {
                this.viewTypes = list;
            }
            return this;
        }

        private TrackingConfig setExcludedActivities(List<String> list) {
            if (list != null) {
                this.excludedActivities = list;
            }
            return this;
        }

        private TrackingConfig setExcludedPackages(List<String> list) {
            if (list != null) {
                this.excludedPackages = list;
            }
            return this;
        }

        private TrackingConfig setPackageFilters(List<String> list) {
            if (list != null) {
                this.packageFilters = list;
            }
            return this;
        }

        // Decodes an obfuscated string by shifting, rotating and optionally reversing its characters.
        private static String decodeAlt(int i, boolean z, int i2, String str, int i3) {
            // Shifts each of the first i characters by i2 minus offset, for example code 100 with
            // i2 of 170 gives 100 + 170 - 67 = 203. If i3 is positive the result is rotated left
            // by i3, so abcde with i3 of 2 becomes cdeab, and if z is set it is then reversed,
            // giving baedc. str must hold at least i characters and i3 must not exceed i.
            char[] cArr = str != null ? str.toCharArray() : null;
            // CharCipher keeps its counters in shared static fields, so all three steps run under
            // its lock.
            synchronized (CharCipher.lock) {
                char[] cArr2 = new char[i];
                CharCipher.index = 0;
                while (CharCipher.index < i) {
                    CharCipher.current = cArr[CharCipher.index];
                    cArr2[CharCipher.index] = (char) (CharCipher.current + i2);
                    cArr2[CharCipher.index] = (char) (cArr2[CharCipher.index] - TrackingConfig.offset);
                    CharCipher.index++;
                }
                if (i3 > 0) {
                    CharCipher.shift = i3;
                    char[] cArr3 = new char[i];
                    System.arraycopy(cArr2, 0, cArr3, 0, i);
                    System.arraycopy(cArr3, 0, cArr2, i - CharCipher.shift, CharCipher.shift);
                    System.arraycopy(cArr3, CharCipher.shift, cArr2, 0, i - CharCipher.shift);
                }
                if (z) {
                    char[] cArr4 = new char[i];
                    CharCipher.index = 0;
                    while (CharCipher.index < i) {
                        cArr4[CharCipher.index] = cArr2[(i - CharCipher.index) - 1];
                        CharCipher.index++;
                    }
                    cArr2 = cArr4;
                }
                String str2 = new String(cArr2);
                return str2;
            }
        }

        // Decodes an obfuscated string; the first four characters are the key and are dropped.
        private static String decodeStr(String str, int i) {
            // Same steps as the decoder in LayoutChangeListener but with TrackingConfig.keySeed,
            // so equal input decodes differently in the two places; both take DecryptState.lock,
            // so calls from either class run one at a time.
            char[] cArr = str != null ? str.toCharArray() : null;
            synchronized (DecryptState.lock) {
                cArr = DecryptState.transform(keySeed, cArr, i);
                DecryptState.index = 4;
                while (DecryptState.index < cArr.length) {
                    DecryptState.temp = DecryptState.index - 4;
                    cArr[DecryptState.index] = (char) (int) ((((long) cArr[DecryptState.index]) ^ ((long) cArr[DecryptState.index % 4])) ^ (((long) DecryptState.temp) * keySeed));
                    DecryptState.index++;
                }
                String str2 = new String(cArr, 4, cArr.length - 4);
                return str2;
            }
        }
    }
}
