/*
 * Routes callbacks from a WebView bridge to the owning WebViewTracker2. handleUrl splits a URL
 * into path and query, compares the path against strings built by decryptXor or decryptChain, and
 * on a match injects, fills an event, sends a click or load, or reports a script error.
 * onPageFinished posts a TrackerTask to a worker thread; when the tracker is injected and the URL
 * passes the prefix check, that task calls scheduleCheck, which posts an AttachTask to the main
 * thread. Both string builders keep their loop state in shared static holders and lock on them.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Class for listening and handling web view events in {@link WebViewTracker2}.
 */
final class TrackerListener extends Object implements WebViewListener {

    /**
     * Read by decryptChain only when byteTable is null.
     */
    private static short[] shortTable;
    /**
     * XORed into every character produced by decryptXor.
     */
    private static long xorSeed = -3430038402762217348L;
    /**
     * Added to every table index that decryptChain computes.
     */
    private static int tableBase = -1935763430;
    /**
     * Added to lengthDelta to give decryptChain's output length, and to a length read from a
     * table.
     */
    private static int lengthOffset = 59;
    /**
     * Added to charCode to give decryptChain's first character.
     */
    private static int charBase = -994685928;
    /**
     * When non-null, decryptChain reads from this table and ignores shortTable.
     */
    private static byte[] byteTable = {};

    /** Tracker that owns this listener. */
    final WebViewTracker2 owner;

    /**
     * Default constructor.
     *
     * @param argTracker tracker that owns this listener.
     */
    TrackerListener(WebViewTracker2 argTracker) {
        super();
        // Every handler delegates to this tracker, and TrackerTask reads its injected flag and
        // prefixes through this field.
        owner = argTracker;
    }

    /**
     * Handles urls from the WebView controller.
     *
     * @see WebViewListener#handleUrl(android.webkit.WebView, java.lang.String,
     * java.lang.String)
     */
    @Override
    public final void handleUrl(WebView view, String url, String fullUrl) {
        // fullUrl must contain '?'; otherwise indexOf returns -1 and substring(0, -1) throws.
        final String urlWithoutParams = fullUrl.substring(0,
                fullUrl.indexOf('?'));
        // If '?' is the last character, encodedParams is empty.
        final String encodedParams = fullUrl.substring(
                fullUrl.indexOf('?') + 1);

        // Branches are tried in order and the first path that matches wins; each comparison string
        // is rebuilt on every call.
        if (urlWithoutParams.equals(decryptXor("", (ViewConfiguration.getScrollBarSize() >> 8) + 31357)
                .intern())) {
            // This branch ignores the query part.
            owner.injectIfEnabled(view);

        } else if (urlWithoutParams.equals(decryptChain((short) (TextUtils.indexOf("", '0', 0) + 1),
                994686043 - Gravity.getAbsoluteGravity(0, 0),
                TextUtils.lastIndexOf("", '0', 0, 0) - 59, 1935763430 - (android.os.Process.myPid() >> 22),
                (byte) (36 - View.combineMeasuredStates(0, 0))).intern())) {
            final JSONObject params = WebViewTracker2.decodeParams(
                    encodedParams);
            // A new controller is created for each event rather than reusing the stored one.
            owner.fillEvent(params, view, owner.createController(view));

        } else if (urlWithoutParams.equals(decryptXor("", TextUtils.lastIndexOf("", '0', 0) + 51692)
                .intern())) {
            JSONObject params = WebViewTracker2.decodeParams(encodedParams);
            // The click receives both the tracker's current controller and a newly created one.
            owner.sendClickWithData(params, view, owner.getController(),
                    owner.createController(view));

        } else if (urlWithoutParams.equals(decryptXor("",
                ImageFormat.getBitsPerPixel(0) + 54882).intern())) {
            JSONObject params = WebViewTracker2.decodeParams(
                    encodedParams);
            // The key is removed from the decoded params before they are passed to sendLoad.
            params.remove(JsonKeys.STRIPPED_KEY);
            owner.sendLoad(params, view, owner.createController(view));

        } else {
            // These two values only feed sign tests that select -1, 0 or 1 for decryptChain's
            // arguments.
            float complexToFloat = TypedValue.complexToFloat(0);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            if (urlWithoutParams.equals(decryptChain(
                    (short) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                    994686043 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                    -59 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                    1935763435 - TextUtils.indexOf("", '0', 0),
                    (byte) (48 - (ViewConfiguration.getDoubleTapTimeout() >> 16))).intern())) {
                JSONObject errorParams = WebViewTracker2.decodeParams(
                        encodedParams);
                // With org.json, optString returns an empty string for a missing key, so absent
                // fields reach reportScriptError as empty strings, not null.
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                String first = errorParams.optString(decryptChain((short) (1
                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                        994686044 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        -61 - TextUtils.lastIndexOf("", '0'),
                        android.os.Process.getGidForName("") + 1935763443,
                        (byte) (105 - TextUtils.indexOf("", '0', 0, 0))).intern());
                String second = errorParams.optString(decryptChain((short) TextUtils.getOffsetAfter("", 0),
                        994686028 - MotionEvent.axisFromString(""),
                        -60 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                        1935763445 - View.resolveSize(0, 0),
                        (byte) (-10 - TextUtils.indexOf("", "", 0, 0))).intern());
                String third = errorParams.optString(decryptXor("",
                        36586 - TextUtils.lastIndexOf("", '0', 0)).intern());
                float length = PointF.length(0.0F, 0.0F);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                ErrorReporter.reportScriptError(first, second, third,
                        errorParams.optString(decryptChain(
                        (short) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 994686029,
                        (ViewConfiguration.getLongPressTimeout() >> 16) - 60,
                        1935763451 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                        (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 71))
                        .intern()));
            }
        }
    }

    /**
     * Posts a task that checks the finished page.
     *
     * @see WebViewListener#onPageFinished(android.webkit.WebView,
     * java.lang.String, boolean)
     */
    @Override
    public final void onPageFinished(WebView webView, String url,
                                     boolean hasError) {
        // Page-finished handling moves off the calling thread; the prefix check runs later in
        // TrackerTask.
        ThreadUtils.postToWorker(
                new TrackerTask(this, webView, url, hasError));
    }

    /**
     * Lets the tracker check and track the WebView.
     *
     * @see WebViewListener#onAttached(android.webkit.WebView)
     */
    @Override
    public final void onAttached(WebView webView) {
        // Attaching goes through the same injection path as the first URL branch.
        owner.injectIfEnabled(webView);
    }

    /**
     * Posts a {@link AttachTask} for the given page.
     *
     * @param webView WebView to check.
     * @param url Url of the finished page.
     * @param hasError Flag passed on with the page.
     */
    final void scheduleCheck(WebView webView, String url, boolean hasError) {
        // Called from TrackerTask on the worker thread; the follow-up work returns to the main
        // thread, where Android requires WebView calls.
        ThreadUtils.postToMainThread(
                new AttachTask(this, webView, url, hasError));
    }

    /**
     * Handles event from webview javascriptbridge.
     *
     * @see WebViewListener#onEvent(android.webkit.WebView, java.lang.String)
     */
    @Override
    public final void onEvent(WebView webView, String eventData) {
        try {
            // Builds the nested shape {payload: {data, type}}, with the raw bridge string as the
            // data.
            final JSONObject eventObj = new JSONObject();
            eventObj.put(JsonKeys.EVENT_DATA, eventData);
            eventObj.put(JsonKeys.EVENT_TYPE, JsonKeys.CUSTOM_EVENT_TYPE);
            final JSONObject json = new JSONObject();
            json.put(JsonKeys.EVENT_PAYLOAD, eventObj);
            owner.sendCustomWithData(json, webView, this,
                    owner.createController(webView));
        } catch (Exception e) {
            // Failures while building or sending the event are reported with the flag false
            // instead of being thrown to the bridge caller.
            ErrorReporter.report(decryptXor("",
                    View.MeasureSpec.getSize(0) + 24907).intern(),
                    decryptXor("",
                    AndroidCharacter.getMirror('0') + 39829).intern(), e, false);
        }
    }

    /**
     * Each output character i is chars[i] ^ (i * key) ^ xorSeed, cut to 16 bits by the char cast.
     * At i = 0 the key term is zero, so the first character depends only on xorSeed.
     */
    private static String decryptXor(String source, int key) {
        char[] chars = source != null ? source.toCharArray() : null;
        String result;
        // The index and key live in static XorCipherState fields, so the lock keeps concurrent
        // calls from sharing a loop counter.
        synchronized (XorCipherState.lock) {
            XorCipherState.key = key;
            char[] decoded = new char[chars.length];
            XorCipherState.index = 0;
            while (XorCipherState.index < chars.length) {
                decoded[XorCipherState.index] = (char) (int) (chars[XorCipherState.index]
                        ^ XorCipherState.index * XorCipherState.key ^ xorSeed);
                XorCipherState.index++;
            }
            result = new String(decoded);
        }
        return result;
    }

    /**
     * Builds a string of length characters. The first is charCode + charBase, and each later one
     * is the previous character plus ((table entry + seed) ^ xorByte), with entries read backwards
     * from the table.
     */
    private static String decryptChain(short seed, int charCode, int lengthDelta, int tableIndex, byte xorByte) {
        String result;
        synchronized (ChainCipherState.lock) {
            StringBuilder builder = new StringBuilder();
            int length = lengthDelta + lengthOffset;
            // A length of -1 means the real length is stored in the table.
            boolean fromTable = length == -1;
            if (fromTable) {
                if (byteTable != null) {
                    // Reading the length from the table uses the entry at tableBase + tableIndex,
                    // and the cast keeps only the low byte of the sum.
                    length = (byte) (byteTable[tableBase + tableIndex] + lengthOffset);
                } else {
                    length = (short) (shortTable[tableBase + tableIndex] + lengthOffset);
                }
            }
            // A length of zero or less returns an empty string.
            if (length > 0) {
                // Reading starts length - 2 entries past the base index, so the loop consumes
                // length - 1 entries ending at tableBase + tableIndex. When the length came from
                // the table, the extra 1 shifts the span up so that it ends just past the length
                // entry. For example, with length 3 and no table length, it reads tableBase +
                // tableIndex + 1 and then tableBase + tableIndex.
                ChainCipherState.position = tableIndex + length - 2 + tableBase + (fromTable ? 1 : 0);
                ChainCipherState.xorKey = xorByte;
                ChainCipherState.current = (char) (charCode + charBase);
                builder.append(ChainCipherState.current);
                ChainCipherState.previous = ChainCipherState.current;
                ChainCipherState.index = 1;
                // Appends the remaining length - 1 characters, moving position down by one each
                // time.
                while (ChainCipherState.index < length) {
                    if (byteTable != null) {
                        byte value = byteTable[ChainCipherState.position--];
                        // Each character is a delta on the one before; the char cast wraps the sum
                        // modulo 65536.
                        ChainCipherState.current = (char) (ChainCipherState.previous
                                + ((byte) (value + seed) ^ ChainCipherState.xorKey));
                    } else {
                        short value = shortTable[ChainCipherState.position--];
                        ChainCipherState.current = (char) (ChainCipherState.previous
                                + ((short) (value + seed) ^ ChainCipherState.xorKey));
                    }
                    builder.append(ChainCipherState.current);
                    ChainCipherState.previous = ChainCipherState.current;
                    ChainCipherState.index++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

}
