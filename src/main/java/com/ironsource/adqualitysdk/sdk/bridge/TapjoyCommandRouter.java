/*
 * Resolves class-name strings to Tapjoy SDK classes and builds a table of named handlers that read
 * or set values on Tapjoy placements, placement data and split web views. resolveClass matches a
 * name by hash and then by string equality against a decoded key, and returns a class or null.
 * createHandlers registers one lambda per decoded key, and each lambda casts its arguments and
 * calls a private static helper that makes the Tapjoy call. Every path updates the shared static
 * counters stepCounter and stepIndex, and their parity decides whether a call returns or throws.
 * String keys come from decryptString and xorString, which serialize on shared lock objects.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJAdUnit;
import com.tapjoy.TJAdUnitActivity;
import com.tapjoy.TJAdUnitJSBridge;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJContentActivity;
import com.tapjoy.TJCurrency;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementData;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJSplitWebView;
import com.tapjoy.TJVideoListener;
import com.tapjoy.TJWebView;
import com.tapjoy.Tapjoy;
import com.tapjoy.mraid.view.ActionHandler;
import com.tapjoy.mraid.view.Browser;
import com.tapjoy.mraid.view.MraidView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps class names to Tapjoy classes and exposes handlers that read values
 * from Tapjoy placements, placement data and split web views.
 */
public final class TapjoyCommandRouter extends AdapterBase {
    // Shuffled on every call; their parity selects branches that throw.
    private static int stepCounter = 0;
    /**
     * Partner counter to stepCounter. Each update writes one counter from the other plus a
     * constant, modulo 128, so both stay in the range 0 to 127.
     */
    private static int stepIndex = 1;
    /**
     * Second mode flag for decryptString. It is only read when useForwardOrder is false.
     */
    private static boolean useReverseOrder = true;
    /**
     * First mode flag for decryptString. While it is true, the byte-array branch is always the one
     * taken.
     */
    private static boolean useForwardOrder = true;
    /**
     * Subtracted from every table lookup in decryptString before the value is narrowed to a char.
     */
    private static int keyOffset = 218;
    /**
     * Lookup table indexed by decryptString. An index outside its bounds raises
     * ArrayIndexOutOfBoundsException, which is rethrown unchecked.
     */
    private static char[] charTable = {};
    /**
     * Key mixed into every character by xorString. Only its low 16 bits survive the cast to char.
     */
    private static long xorKey = 3012471481700159311L;

    /**
     * The name is only passed on to AdapterBase, and this class keeps no instance state of its
     * own.
     */
    public TapjoyCommandRouter(String name) {
        super(name);
    }

    // Matches the name by hash code first, then against the decoded string.
    @Override
    final Class resolveClass(String typeName) {
        // The switch first narrows on the hash, and the equals check then rules out other strings
        // that share that hash.
        int hashCode = typeName.hashCode();
        // The start value matters in one case only. The -668579974 branch may leave kind
        // untouched, and 10 then selects MraidView.
        int kind = 10;
        // A match breaks out of this labeled block, which skips the kind = -1 assignment at the
        // end. Any miss, whether a wrong hash or a failed equals, falls through to it.
        resolved:
        {
            switch (hashCode) {
                case -1983375197:
                    if (typeName.equals(xorString("",
                            KeyEvent.keyCodeFromString("") + 22769).intern())) {
                        kind = 22;
                        break resolved;
                    }
                    break;
                case -1687314074:
                    if (typeName.equals(xorString("",
                            Gravity.getAbsoluteGravity(0, 0) + 51449).intern())) {
                        kind = 8;
                        break resolved;
                    }
                    break;
                case -1640254126:
                    if (typeName.equals(xorString("",
                            TextUtils.getOffsetAfter("", 0) + 51607).intern())) {
                        kind = 2;
                        break resolved;
                    }
                    break;
                case -1628534628: {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (typeName.equals(xorString("",
                            (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 57773)
                            .intern())) {
                        kind = 9;
                        break resolved;
                    }
                    break;
                }
                case -1429063965:
                    if (typeName.equals(decryptString(null, 126 - ImageFormat.getBitsPerPixel(0), null,
                            "").intern())) {
                        kind = 14;
                        break resolved;
                    }
                    break;
                case -1414965228:
                    if (typeName.equals(xorString("",
                            ExpandableListView.getPackedPositionChild(0L) + 64218).intern())) {
                        kind = 5;
                        break resolved;
                    }
                    break;
                case -1147119309:
                    if (typeName.equals(decryptString(null, Color.red(0) + 127, null,
                            "").intern())) {
                        // Example: with stepIndex at its start value of 1, stepCounter becomes (1
                        // + 43) % 128 = 44.
                        stepCounter = (stepIndex + 43) % 128;
                        kind = 12;
                        break resolved;
                    }
                    break;
                case -872754855:
                    if (typeName.equals(xorString("",
                            (ViewConfiguration.getTouchSlop() >> 8) + 20287).intern())) {
                        stepCounter = (stepIndex + 1) % 128;
                        kind = 4;
                        break resolved;
                    }
                    break;
                case -721136035:
                    if (typeName.equals(xorString("", 1741 - Color.red(0)).intern())) {
                        kind = 13;
                        break resolved;
                    }
                    break;
                case -668579974:
                    if (typeName.equals(decryptString(null, TextUtils.getTrimmedLength("") + 127, null,
                            "").intern())) {
                        // kind already holds 10 here, so an odd or even step both go on to return
                        // MraidView. Only stepIndex changes.
                        int step = stepCounter + 99;
                        stepIndex = step % 128;
                        if (step % 2 == 0) {
                            kind = 10;
                        }
                        break resolved;
                    }
                    break;
                case -593336436:
                    if (typeName.equals(xorString("",
                            50231 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern())) {
                        kind = 23;
                        break resolved;
                    }
                    break;
                case -217417742:
                    if (typeName.equals(decryptString(null, ExpandableListView.getPackedPositionChild(0L) + 128, null,
                            "").intern())) {
                        kind = 6;
                        break resolved;
                    }
                    break;
                case 178410181: {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (typeName.equals(decryptString(null,
                            (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 126, null,
                            "").intern())) {
                        // Example: with stepCounter at 44, step is 53 and stepIndex becomes 53.
                        int step = stepCounter + 9;
                        stepIndex = step % 128;
                        kind = 25;
                        break resolved;
                    }
                    break;
                }
                case 206635148:
                    if (typeName.equals(decryptString(null, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127, null,
                            "").intern())) {
                        kind = 0;
                        break resolved;
                    }
                    break;
                case 268330895:
                    if (typeName.equals(xorString("",
                            56359 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern())) {
                        stepCounter = (stepIndex + 9) % 128;
                        kind = 19;
                        break resolved;
                    }
                    break;
                case 327820672:
                    if (typeName.equals(decryptString(null, 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), null,
                            "").intern())) {
                        kind = 18;
                        break resolved;
                    }
                    break;
                case 705136807:
                    if (typeName.equals(xorString("",
                            6229 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern())) {
                        kind = 20;
                        break resolved;
                    }
                    break;
                case 741045788:
                    if (typeName.equals(xorString("",
                            KeyEvent.getDeadChar(0, 0) + 59887).intern())) {
                        kind = 1;
                        break resolved;
                    }
                    break;
                case 832039888:
                    if (typeName.equals(decryptString(null, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 127, null,
                            "").intern())) {
                        int step = stepIndex + 75;
                        stepCounter = step % 128;
                        kind = 16;
                        break resolved;
                    }
                    break;
                case 906946425: {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (typeName.equals(decryptString(null, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 126, null,
                            "").intern())) {
                        kind = 15;
                        break resolved;
                    }
                    break;
                }
                case 1317517621:
                    if (typeName.equals(decryptString(null, android.os.Process.getGidForName("") + 128, null,
                            "").intern())) {
                        kind = 24;
                        break resolved;
                    }
                    break;
                case 1504750787:
                    if (typeName.equals(xorString("",
                            (android.os.Process.myPid() >> 22) + 36061).intern())) {
                        kind = 11;
                        break resolved;
                    }
                    break;
                case 1519750415:
                    if (typeName.equals(xorString("",
                            37951 - ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                        stepCounter = (stepIndex + 85) % 128;
                        kind = 21;
                        break resolved;
                    }
                    break;
                case 1815593736: {
                    float length = PointF.length(0.0F, 0.0F);
                    if (typeName.equals(xorString("",
                            58787 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern())) {
                        kind = 7;
                        break resolved;
                    }
                    break;
                }
                case 1891461874:
                    if (typeName.equals(xorString("",
                            13883 - KeyEvent.getDeadChar(0, 0)).intern())) {
                        int step = stepIndex + 115;
                        stepCounter = step % 128;
                        kind = 17;
                        break resolved;
                    }
                    break;
                case 2041573826:
                    if (typeName.equals(decryptString(null, 127 - View.combineMeasuredStates(0, 0), null,
                            "").intern())) {
                        kind = 3;
                        break resolved;
                    }
                    break;
                default:
                    break;
            }
            // Reached only when no case matched, and the second switch then sends -1 to its
            // default.
            kind = -1;
        }
        // Several keys map to the same class (0 and 1, 2 and 3, 5 and 6, 7 and 8, 9 and 10, 11 and
        // 12, 24 and 25), so two different names can resolve to one class.
        switch (kind) {
            case 0:
            case 1:
                return TJAdUnitActivity.class;
            case 2:
            case 3:
                return TJContentActivity.class;
            case 4:
                return TJPlacementData.class;
            case 5:
            case 6:
                return ActionHandler.class;
            case 7:
            case 8:
                return Browser.class;
            case 9:
            case 10:
                return MraidView.class;
            case 11:
            case 12:
                return TJWebView.class;
            case 13:
                return TJAdUnit.class;
            case 14:
                return TJPlacementListener.class;
            case 15:
                return TJVideoListener.class;
            case 16:
                return TJAdUnit.TJAdUnitWebViewListener.class;
            case 17:
                return TJAdUnit.TJAdUnitVideoListener.class;
            case 18:
                return TJPlacementVideoListener.class;
            case 19:
                return TJAdUnitJSBridge.class;
            case 20:
                return TJCurrency.class;
            case 21:
                return TJPlacement.class;
            case 22:
                return TJActionRequest.class;
            case 23:
                return TJAwardCurrencyListener.class;
            case 24:
            case 25:
                return TJSplitWebView.class;
            default:
                // The only path that returns null, and it advances stepIndex before returning.
                stepIndex = (stepCounter + 77) % 128;
                return null;
        }
    }

    // Reads the placement name from placement data.
    private static String extractPlacementName(TJPlacementData data) {
        // Returns normally only when stepCounter + 27 is odd. On an even sum the getter runs and a
        // NullPointerException is thrown.
        int step = stepCounter + 27;
        stepIndex = step % 128;
        if (step % 2 == 0) {
            data.getPlacementName();
            throw null;
        }
        return data.getPlacementName();
    }

    /**
     * Reports the version string of the bundled Tapjoy SDK and steps both counters around the
     * call.
     */
    @Override
    public final String getVersion() {
        // Example: with stepIndex at 1, stepCounter becomes 38, and then stepIndex becomes (38 +
        // 55) % 128 = 93.
        stepCounter = (stepIndex + 37) % 128;
        String version = Tapjoy.getVersion();
        stepIndex = (stepCounter + 55) % 128;
        return version;
    }

    @Override
    final Map<String, Handler> createHandlers() {
        // Each put builds a new map, so every call returns a separate table. A duplicate decoded
        // key would replace the earlier entry.
        Map<String, Handler> map = new HashMap<>();

        // Handler for placement data. It expects a TJPlacementData at index 0, and any other type
        // raises ClassCastException.
        map.put(
                decryptString(null, MotionEvent.axisFromString("") + 128, null, "").intern(),
                (args, context) -> {
                    TJPlacementData data = (TJPlacementData) args.get(0);
                    // Sets stepIndex here, and extractPlacementName then overwrites it from
                    // stepCounter. The counter value seen by the helper decides whether it throws.
                    stepIndex = (stepCounter + 27) % 128;
                    String name = TapjoyCommandRouter.extractPlacementName(data);
                    stepIndex = (stepCounter + 51) % 128;
                    return name;
                }
        );

        // The sign of complexToFloat(0) is folded into the key seed, so the exact seed value
        // depends on that platform result.
        float complexToFloat = TypedValue.complexToFloat(0);
        map.put(
                xorString("", 5939 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern(),
                (args, context) -> {
                    TJPlacementData data = (TJPlacementData) args.get(0);
                    // The helper overwrites stepIndex again from the same stepCounter, but this
                    // step, computed before that call, decides whether the URL is returned.
                    int step = stepCounter + 19;
                    stepIndex = step % 128;
                    String url = TapjoyCommandRouter.extractUrl(data);
                    if (step % 2 == 0) {
                        throw null;
                    }
                    return url;
                }
        );

        map.put(
                decryptString(null, (ViewConfiguration.getWindowTouchSlop() >> 8) + 127, null, "").intern(),
                (args, context) -> {
                    TJPlacementData data = (TJPlacementData) args.get(0);
                    // This handler reads stepIndex and writes stepCounter, the reverse of its
                    // neighbours. It returns only on an even step, while extractHttpResponse needs
                    // an odd stepCounter + 121.
                    int step = stepIndex + 63;
                    stepCounter = step % 128;
                    String response = TapjoyCommandRouter.extractHttpResponse(data);
                    if (step % 2 != 0) {
                        throw null;
                    }
                    return response;
                }
        );

        map.put(
                xorString("", android.os.Process.getGidForName("") + 64818).intern(),
                (args, context) -> {
                    // Expects a TJPlacement at index 0 and returns its name through
                    // getPlacementName, which applies its own parity test on top of this one.
                    TJPlacement placement = (TJPlacement) args.get(0);
                    int step = stepCounter + 29;
                    stepIndex = step % 128;
                    String name = TapjoyCommandRouter.getPlacementName(placement);
                    if (step % 2 == 0) {
                        throw null;
                    }
                    return name;
                }
        );

        map.put(
                decryptString(null, 127 - (android.os.Process.myTid() >> 22), null, "").intern(),
                (args, context) -> {
                    TJPlacement placement = (TJPlacement) args.get(0);
                    int step = stepIndex + 65;
                    stepCounter = step % 128;
                    // The listener is fetched before the parity test, so getListener runs even
                    // when the handler then throws.
                    TJPlacementListener listener = TapjoyCommandRouter.getPlacementListener(placement);
                    if (step % 2 != 0) {
                        throw null;
                    }
                    // Advances stepIndex only on the returning path.
                    stepIndex = (stepCounter + 53) % 128;
                    return listener;
                }
        );

        map.put(
                decryptString(null, 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), null, "").intern(),
                (args, context) -> {
                    TJPlacement placement = (TJPlacement) args.get(0);
                    int step = stepCounter + 13;
                    stepIndex = step % 128;
                    // Same shape as the listener handler, but with the opposite parity. It returns
                    // when stepCounter + 13 is odd.
                    TJPlacementVideoListener listener = TapjoyCommandRouter.getPlacementVideoListener(placement);
                    if (step % 2 == 0) {
                        throw null;
                    }
                    stepCounter = (stepIndex + 37) % 128;
                    return listener;
                }
        );

        map.put(
                xorString("", TextUtils.indexOf("", "", 0, 0) + 55871).intern(),
                (args, context) -> {
                    TJPlacement placement = (TJPlacement) args.get(0);
                    // The only handler that takes two arguments: a placement at index 0 and the
                    // video listener to attach at index 1. It returns null on success.
                    TJPlacementVideoListener listener = (TJPlacementVideoListener) args.get(1);
                    int step = stepIndex + 119;
                    stepCounter = step % 128;
                    // The listener is attached before the parity check, so the placement is
                    // already changed even when the handler throws.
                    TapjoyCommandRouter.assignVideoListener(placement, listener);
                    if (step % 2 != 0) {
                        throw null;
                    }
                    return null;
                }
        );

        // The sign of the maximum AudioTrack volume feeds the offset for this key.
        float maxVolume = AudioTrack.getMaxVolume();
        map.put(
                decryptString(null, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126, null, "").intern(),
                (args, context) -> {
                    TJSplitWebView view = (TJSplitWebView) args.get(0);
                    // Writes stepIndex, and extractLastUrl then reads it. After the helper,
                    // stepIndex + 13 must be even for the URL to be returned.
                    stepIndex = (stepCounter + 117) % 128;
                    String lastUrl = TapjoyCommandRouter.extractLastUrl(view);
                    int step = stepIndex + 13;
                    stepCounter = step % 128;
                    if (step % 2 != 0) {
                        throw null;
                    }
                    return lastUrl;
                }
        );

        // Runs once after all entries are registered. It is the final counter update before the
        // map is handed back.
        stepIndex = (stepCounter + 83) % 128;
        return map;
    }

    // Handler — getName()
    private static String getPlacementName(TJPlacement instance) {
        // Example: with stepIndex 93, step is 190, which is even, so the name is read and
        // stepCounter becomes 62. stepIndex then becomes (62 + 51) % 128 = 113.
        int step = stepIndex + 97;
        stepCounter = step % 128;
        if (step % 2 != 0) {
            instance.getName();
            throw null;
        }
        String name = instance.getName();
        stepIndex = (stepCounter + 51) % 128;
        return name;
    }

    // Reads the HTTP response from placement data.
    private static String extractHttpResponse(TJPlacementData data) {
        // The response is read before the parity test, so getHttpResponse always runs. An even
        // step then raises ArithmeticException instead of returning.
        int step = stepCounter + 121;
        stepIndex = step % 128;
        String response = data.getHttpResponse();
        if (step % 2 == 0) {
            int trap = 31 / 0;
        }
        return response;
    }

    // Reads the URL from placement data.
    private static String extractUrl(TJPlacementData data) {
        // Same pattern as extractHttpResponse with a different constant. Returns only when
        // stepCounter + 31 is odd.
        int step = stepCounter + 31;
        stepIndex = step % 128;
        String url = data.getUrl();
        if (step % 2 == 0) {
            int trap = 36 / 0;
        }
        return url;
    }

    // Handler — getListener()
    private static TJPlacementListener getPlacementListener(TJPlacement instance) {
        // The only helper with no parity branch. It always returns the listener, whether or not it
        // is null.
        stepCounter = (stepIndex + 103) % 128;
        TJPlacementListener listener = instance.getListener();
        stepIndex = (stepCounter + 27) % 128;
        return listener;
    }

    // Handler — getVideoListener()
    private static TJPlacementVideoListener getPlacementVideoListener(TJPlacement instance) {
        // The listener is read between two counter updates, and an odd stepIndex + 51 raises
        // ArithmeticException instead of returning.
        stepIndex = (stepCounter + 95) % 128;
        TJPlacementVideoListener videoListener = instance.getVideoListener();
        int step = stepIndex + 51;
        stepCounter = step % 128;
        if (step % 2 != 0) {
            int trap = 1 / 0;
        }
        return videoListener;
    }

    // Handler — setVideoListener()
    private static void assignVideoListener(TJPlacement instance, TJPlacementVideoListener listener) {
        // setVideoListener runs on every call. The parity test comes afterwards and decides only
        // between finishing the counter update and throwing.
        int step = stepCounter + 53;
        stepIndex = step % 128;
        instance.setVideoListener(listener);
        if (step % 2 == 0) {
            int trap = 75 / 0;
        }
        stepCounter = (stepIndex + 61) % 128;
    }

    // Handler — getLastUrl()
    private static String extractLastUrl(TJSplitWebView instance) {
        // An odd step calls getLastUrl and then throws. An even step reads it again, and this time
        // the result is returned.
        int step = stepIndex + 121;
        stepCounter = step % 128;
        if (step % 2 != 0) {
            instance.getLastUrl();
            throw null;
        }
        String lastUrl = instance.getLastUrl();
        stepIndex = (stepCounter + 99) % 128;
        return lastUrl;
    }

    /**
     * Produces a string by walking the chosen input from its last element to its first. Each
     * element plus or minus offset selects a charTable entry, and keyOffset is subtracted from it.
     * Example: for a three-element input, result[0] comes from element 2 and result[2] from
     * element 0.
     */
    private static String decryptString(String chars, int offset, int[] codes, String bytes) {
        try {
            // Any exception from decoding or table lookup, including a null input dereferenced in
            // the chosen branch, is caught below and rethrown unchecked.
            byte[] byteData = bytes != null ? bytes.getBytes("") : null;
            char[] charData = chars != null ? chars.toCharArray() : null;
            // Length and index live in shared static fields of CharArrayCipher, so holding its
            // lock keeps concurrent callers from corrupting each other's loop.
            synchronized (CharArrayCipher.lock) {
                char[] table = charTable;
                int shift = keyOffset;
                // The byte branch adds offset to each element, while the char and int branches
                // subtract it. The same offset therefore selects different table slots depending
                // on the branch.
                if (useForwardOrder) {
                    CharArrayCipher.length = byteData.length;
                    char[] result = new char[CharArrayCipher.length];
                    CharArrayCipher.index = 0;
                    while (CharArrayCipher.index < CharArrayCipher.length) {
                        result[CharArrayCipher.index] = (char) (table[byteData[CharArrayCipher.length - 1 - CharArrayCipher.index] + offset] - shift);
                        CharArrayCipher.index++;
                    }
                    return new String(result);
                }
                // Used only when the byte branch is off. It reads chars, and a null chars argument
                // would fail here.
                if (useReverseOrder) {
                    CharArrayCipher.length = charData.length;
                    char[] result = new char[CharArrayCipher.length];
                    CharArrayCipher.index = 0;
                    while (CharArrayCipher.index < CharArrayCipher.length) {
                        result[CharArrayCipher.index] = (char) (table[charData[CharArrayCipher.length - 1 - CharArrayCipher.index] - offset] - shift);
                        CharArrayCipher.index++;
                    }
                    return new String(result);
                }
                // Fallback when both flags are false. It reads the int array, which must then be
                // non-null.
                CharArrayCipher.length = codes.length;
                char[] result = new char[CharArrayCipher.length];
                CharArrayCipher.index = 0;
                while (CharArrayCipher.index < CharArrayCipher.length) {
                    result[CharArrayCipher.index] = (char) (table[codes[CharArrayCipher.length - 1 - CharArrayCipher.index] - offset] - shift);
                    CharArrayCipher.index++;
                }
                return new String(result);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally. The throw keyword only satisfies the compiler
            // that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each output char is the input char XORed with index times seed and with xorKey. Example: at
     * index 2 with seed 100, the char is XORed with 200 and then with the key.
     */
    private static String xorString(String text, int seed) {
        char[] chars = text != null ? text.toCharArray() : null;
        // Seed and index are shared statics on XorState2, so the loop must run under its lock to
        // stay consistent across threads.
        synchronized (XorState2.lock) {
            XorState2.seed = seed;
            char[] result = new char[chars.length];
            XorState2.index = 0;
            while (XorState2.index < chars.length) {
                // The product index * seed is computed in int and may wrap on long inputs. It is
                // widened to long for the XOR with xorKey, and only the low 16 bits are kept.
                result[XorState2.index] = (char) (int) (chars[XorState2.index] ^ XorState2.index * XorState2.seed ^ xorKey);
                XorState2.index++;
            }
            return new String(result);
        }
    }

    /**
     * Because of erasure, the cast to T is unchecked at runtime, so any Throwable, checked ones
     * included, reaches the caller as-is without being wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
