/*
 * Exposes classes and operations of the Presage/Ogury ad SDK to the AdapterBase machinery under
 * string keys that are rebuilt at runtime rather than stored as plain text. resolveClass turns a
 * requested name into an SDK class. createHandlers registers three handlers: one returns the
 * Presage singleton, and two attach a callback to an interstitial or opt-in video ad. getVersion
 * trims the string that getSdkVersion finds by reflection. Many methods advance the shared static
 * counters sequence and cursor modulo 128, and the private helpers choose their branch by the
 * parity of those sums.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ogury.sdk.Ogury;

import io.presage.Presage;
import io.presage.common.AdConfig;
import io.presage.common.PresageSdk;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.InterstitialActivity;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;
import io.presage.interstitial.optinvideo.PresageOptinVideo;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PresageBridge extends AdapterBase {
    /**
     * Each update reads one counter, adds a positive constant and stores the sum modulo 128 in the
     * other. Both start non-negative, so both stay within 0..127; no locking guards them.
     */
    private static int sequence = 0;
    private static int cursor = 1;
    /**
     * Source characters for buildLiteral, read at positions offset through offset + length - 1, so
     * each caller's offset and length must fall inside this array.
     */
    private static char[] keyTable = {};
    /**
     * literalKey feeds buildLiteral and textKey feeds buildLiteralFromText; each is XORed into
     * every decoded character.
     */
    private static long literalKey = -1337238194432140069L;
    private static long textKey = 6762983611414974246L;

    public PresageBridge(String str) {
        super(str);
    }

    // Maps an encoded class name to the matching Presage/Ogury SDK class.
    @Override
    final Class resolveClass(String name) {
        int ignored = 2 % 2;
        int index = -1;
        // The hash switch is only a quick filter, because different strings can share a hash code.
        // Each case still compares the whole name with a decoded literal and sets index only on
        // equality, so an unknown name leaves index at -1. The decoder arguments are built from
        // platform calls with fixed results. For example, Color.rgb(0, 0, 0) is 0xFF000000, or
        // -16777216, so the next case decodes from offset 169.
        switch (name.hashCode()) {
            case -2101347995:
                if (name.equals(buildLiteralFromText("", 16477 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern())) {
                    index = 12;
                }
                break;
            case -1907784110:
                if (name.equals(buildLiteral((char) TextUtils.indexOf("", ""), Color.rgb(0, 0, 0) + 16777385, TextUtils.lastIndexOf("", '0') + 18).intern())) {
                    index = 9;
                }
                break;
            case -1704786309: {
                char key = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                float maxVolume = AudioTrack.getMaxVolume();
                if (name.equals(buildLiteral(key, (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1) + 43, (ViewConfiguration.getTouchSlop() >> 8) + 20).intern())) {
                    index = 1;
                }
                break;
            }
            case -938422005:
                if (name.equals(buildLiteral((char) KeyEvent.keyCodeFromString(""), 139 - TextUtils.lastIndexOf("", '0', 0), 10 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern())) {
                    index = 6;
                }
                break;
            case -610604286:
                if (name.equals(buildLiteralFromText("", ExpandableListView.getPackedPositionChild(0L) + 25058).intern())) {
                    // Counter side effects happen only when the name matches, so failed lookups
                    // leave sequence and cursor unchanged.
                    int step = sequence + 101;
                    cursor = step % 128;
                    index = 11;
                }
                break;
            case -126768170:
                if (name.equals(buildLiteral((char) (11416 - Color.green(0)), ExpandableListView.getPackedPositionChild(0L) + 1, 44 - Color.argb(0, 0, 0, 0)).intern())) {
                    int step = sequence + 65;
                    cursor = step % 128;
                    int parity = step % 2;
                    index = 0;
                }
                break;
            case 76142724:
                if (name.equals(buildLiteralFromText("", AndroidCharacter.getMirror('0') + 47855).intern())) {
                    int step = cursor + 29;
                    sequence = step % 128;
                    index = 4;
                }
                break;
            case 698887547: {
                long uptime = SystemClock.uptimeMillis();
                if (name.equals(buildLiteral((char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 58209), ExpandableListView.getPackedPositionType(0L) + 150, 19 - ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                    index = 7;
                }
                break;
            }
            case 1067648736:
                if (name.equals(buildLiteralFromText("", 7321 - Color.alpha(0)).intern())) {
                    index = 8;
                }
                break;
            case 1346371759: {
                long threadTime = SystemClock.currentThreadTimeMillis();
                if (name.equals(buildLiteral((char) (1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)), 133 - KeyEvent.getDeadChar(0, 0), 7 - (android.os.Process.myTid() >> 22)).intern())) {
                    index = 5;
                }
                break;
            }
            case 1871097647: {
                long uptime = SystemClock.uptimeMillis();
                char key = (char) (38608 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
                int offset = 110 - TextUtils.lastIndexOf("", '0', 0);
                long laterUptime = SystemClock.uptimeMillis();
                if (name.equals(buildLiteral(key, offset, 23 - (laterUptime < 0L ? -1 : laterUptime == 0L ? 0 : 1)).intern())) {
                    index = 3;
                }
                break;
            }
            case 2109755994:
                if (name.equals(buildLiteral((char) (ViewConfiguration.getScrollBarFadeDuration() >> 16), 64 - KeyEvent.getDeadChar(0, 0), 47 - KeyEvent.keyCodeFromString("")).intern())) {
                    int step = sequence + 3;
                    cursor = step % 128;
                    index = 2;
                }
                break;
            case 2128976055: {
                float complexValue = TypedValue.complexToFloat(0);
                if (name.equals(buildLiteral((char) ((complexValue > 0.0f ? 1 : complexValue == 0.0f ? 0 : -1) + 42011), 186 - (ViewConfiguration.getLongPressTimeout() >> 16), 25 - TextUtils.getCapsMode("", 0, 0)).intern())) {
                    int step = cursor + 35;
                    sequence = step % 128;
                    index = 10;
                }
                break;
            }
            default:
                break;
        }
        // Maps the matched index to a class. Indices 0 and 1 give the activity in
        // io.presage.interstitial, while 2 and 3 give the one in its ui subpackage. An index of -1
        // returns null, so callers must handle a missing class.
        switch (index) {
            case 0:
            case 1:
                return InterstitialActivity.class;
            case 2:
            case 3:
                return io.presage.interstitial.ui.InterstitialActivity.class;
            case 4:
                return Ogury.class;
            case 5:
                return Presage.class;
            case 6:
                return PresageSdk.class;
            case 7:
                return PresageInterstitial.class;
            case 8:
                return PresageInterstitialCallback.class;
            case 9:
                return PresageOptinVideo.class;
            case 10:
                return PresageOptinVideoCallback.class;
            case 11:
                return RewardItem.class;
            case 12:
                return AdConfig.class;
            default:
                return null;
        }
    }

    @Override
    final Map<String, AdapterBase.Handler> createHandlers() {
        int ignored = 2 % 2;
        // A new map is built on every call and holds three handlers keyed by decoded names. Each
        // handler reads its arguments by position and ignores CallContext.
        Map<String, AdapterBase.Handler> hashMap = new HashMap<>();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        // A packed child position sets the sign bit, so packedPosition is negative, the comparison
        // yields -1 and the key passed is 26627.
        hashMap.put(buildLiteralFromText("", 26626 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)).intern(), new AdapterBase.Handler() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                return getPresage();
            }
        });
        hashMap.put(buildLiteral((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), 211 - (ViewConfiguration.getTapTimeout() >> 16), 23 - (ViewConfiguration.getScrollBarSize() >> 8)).intern(), new AdapterBase.Handler() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                // Argument 0 must be the ad and argument 1 its callback. A shorter list throws
                // IndexOutOfBoundsException, and wrong types throw ClassCastException.
                bindInterstitialCallback((PresageInterstitial) list.get(0), (PresageInterstitialCallback) list.get(1));
                return null;
            }
        });
        hashMap.put(buildLiteral((char) (ImageFormat.getBitsPerPixel(0) + 1), (KeyEvent.getMaxKeyCode() >> 16) + 234, 21 - KeyEvent.keyCodeFromString("")).intern(), new AdapterBase.Handler() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                bindOptinVideoCallback((PresageOptinVideo) list.get(0), (PresageOptinVideoCallback) list.get(1));
                return null;
            }
        });
        int step = sequence + 59;
        cursor = step % 128;
        int parity = step % 2;
        return hashMap;
    }

    @Override
    public final String getVersion() {
        int ignored = 2 % 2;
        int step = cursor + 25;
        sequence = step % 128;
        int parity = step % 2;
        String fetchSdkVersion = getSdkVersion();
        if (fetchSdkVersion != null) {
            // split treats the decoded separator as a regular expression and keeps the text before
            // its first match. If the separator never occurs, the whole version string is
            // returned.
            String version = fetchSdkVersion.split(buildLiteralFromText("", 9851 - TextUtils.getTrimmedLength("")).intern())[0];
            step = cursor + 35;
            sequence = step % 128;
            parity = step % 2;
            return version;
        }
        return null;
    }

    // Reads the version reflectively and falls back to PresageSdk when that fails.
    @Override
    public final String getSdkVersion() {
        int ignored = 2 % 2;
        int step = cursor + 13;
        sequence = step % 128;
        int parity = step % 2;
        String version;
        try {
            // Loads a class by its decoded name and invokes a decoded no-argument method with a
            // null receiver, so that method must be static. Any Exception on this path, including
            // a failed cast to String, switches to the direct SDK call. The inner Throwable catch
            // also absorbs linkage errors raised when the SDK classes are absent, and null is
            // returned in that case.
            version = (String) Class.forName(buildLiteralFromText("", 61091 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern()).getMethod(buildLiteral((char) View.resolveSize(0, 0), 255 - TextUtils.getOffsetAfter("", 0), 1 - View.getDefaultSize(0, 0)).intern(), new Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            try {
                return PresageSdk.getAdsSdkVersion();
            } catch (Throwable t) {
                return null;
            }
        }
        step = cursor + 31;
        sequence = step % 128;
        parity = step % 2;
        return version;
    }

    /**
     * Returns the singleton only when cursor + 121 is even, that is, when cursor is odd. With the
     * initial cursor of 1, step is 122, sequence becomes 122 and Presage.getInstance() is
     * returned.
     */
    private static Presage getPresage() {
        int ignored = 2 % 2;
        int step = cursor + 121;
        sequence = step % 128;
        if (step % 2 == 0) {
            return Presage.getInstance();
        }
        Presage.getInstance();
        ((PresageBridge) null).superHashCode();
        throw null;
    }

    /**
     * The callback is always set first, and the method returns normally when cursor + 57 is even.
     * For example, a cursor of 1 gives 58, so parity is 0 and sequence becomes 58.
     */
    private static void bindInterstitialCallback(PresageInterstitial presageInterstitial, PresageInterstitialCallback presageInterstitialCallback) {
        int ignored = 2 % 2;
        int step = cursor + 57;
        sequence = step % 128;
        int parity = step % 2 != 0 ? 1 : 0;
        presageInterstitial.setInterstitialCallback(presageInterstitialCallback);
        if (parity == 0) {
            return;
        }
        ((PresageBridge) null).superHashCode();
        throw null;
    }

    /**
     * The callback is set between two counter updates, and the method returns normally when
     * sequence + 115 is odd. With sequence 0, cursor becomes 89 and then 115.
     */
    private static void bindOptinVideoCallback(PresageOptinVideo presageOptinVideo, PresageOptinVideoCallback presageOptinVideoCallback) {
        int ignored = 2 % 2;
        int step = sequence + 89;
        cursor = step % 128;
        int parity = step % 2;
        presageOptinVideo.setOptinVideoCallback(presageOptinVideoCallback);
        step = sequence + 115;
        cursor = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string literal from the key table.
    private static String buildLiteral(char key, int offset, int length) {
        // Output character i is keyTable[offset + i] XOR (i * literalKey) XOR key, cut to its low
        // 16 bits. The loop counter lives in the static CharDecoderState.index, so the lock is
        // required: without it, two concurrent decodes would advance the same index and interleave
        // their output.
        String str;
        synchronized (CharDecoderState.LOCK) {
            char[] cArr = new char[length];
            CharDecoderState.index = 0;
            while (CharDecoderState.index < length) {
                // The long product may overflow and wrap. Only the low 16 bits of the combined XOR
                // survive the char cast.
                cArr[CharDecoderState.index] = (char) (int) (keyTable[CharDecoderState.index + offset] ^ CharDecoderState.index * literalKey ^ key);
                CharDecoderState.index++;
            }
            str = new String(cArr);
        }
        return str;
    }

    // Decodes an obfuscated string literal given as text.
    private static String buildLiteralFromText(String text, int key) {
        String str;
        char[] charArray = text != null ? text.toCharArray() : null;
        synchronized (StringDecoderState.LOCK) {
            // The multiplier is a shared static field, so it is set inside the lock for each call.
            // Character i becomes text[i] XOR (i * key) XOR textKey, kept to 16 bits.
            StringDecoderState.multiplier = key;
            char[] cArr = new char[charArray.length];
            StringDecoderState.index = 0;
            while (StringDecoderState.index < charArray.length) {
                cArr[StringDecoderState.index] = (char) (int) (charArray[StringDecoderState.index] ^ StringDecoderState.index * StringDecoderState.multiplier ^ textKey);
                StringDecoderState.index++;
            }
            str = new String(cArr);
        }
        return str;
    }

    /**
     * Calls the superclass hashCode and so bypasses any override in this class.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
