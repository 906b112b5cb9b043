/*
 * Rewrites timing fields in outgoing JSON event payloads, using a clock sample that is read once
 * in the background when an instance is created. The constructor queues a Callback on
 * ExecutorProvider's executor that reads a TimeSample, stores first and previous, derives the
 * offsets elapsedTotal and startTime, and records in success whether a current reading existed.
 * send checks the payload for two keys and, once success is set, hands it to putTimings, which
 * picks one of the two offsets, writes the timestamp and then runs putElapsed and updateNested
 * with the same choice. Every JSON key is built at runtime by unscrambleText or unscrambleKey,
 * which keep their loop state in static fields guarded by shared locks. The static counters
 * flowIndex and flowStep are rewritten modulo 128 along most paths, and their parity picks
 * branches in send, putTimings and the callback.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The timing fields are filled asynchronously, so until the queued callback has run, success stays
 * null and send returns false without touching the payload.
 */
final class TimingReporter {

    /**
     * Both counters stay in 0..127 because every update takes the sum modulo 128; only their
     * parity is ever tested.
     */
    private static int flowIndex = 0;
    private static int flowStep = 1;
    /**
     * Subtracted in unscrambleText after the offset is added, so each output character is source +
     * offset - 175, wrapped to 16 bits.
     */
    private static int charOffset = 175;
    /**
     * Source table for unscrambleKey, read from index start onward, so start + length must not
     * pass its end.
     */
    private static char[] cipherChars = {};
    /**
     * Multiplied by each output position and XORed into the table character in unscrambleKey.
     */
    private static long xorKey = -8963835845049146512L;
    /**
     * Current sample minus first sample; set by the callback and added to payload values on the
     * enhanced path.
     */
    private long elapsedTotal;
    private long firstTime;
    private long previousTime;
    /**
     * Holds current minus previous, an interval and not a start instant; added to payload values
     * on the non-enhanced path.
     */
    private long startTime;
    /**
     * Three states: null before the callback runs, TRUE when a current reading existed, FALSE when
     * the previous reading had to stand in for it.
     */
    private Boolean success = null;
    /**
     * Compared in putTimings with an integer payload field, read with default 1; a match selects
     * the elapsedTotal shift.
     */
    private int expectedCode;

    /**
     * Runs on the caller's thread and returns at once; all timing fields below are written later
     * on the executor thread.
     */
    TimingReporter(int expectedCode) {
        this.expectedCode = expectedCode;
        ExecutorProvider.getInstance().execute(new Callback() {
            private static int flowIndex = 0;
            private static int flowStep = 1;
            private static long stringKey = -3200782027641499069L;

            @Override
            public final void call() {
                int status = 2 % 2;
                // One sample supplies all three readings, so first, previous and current come from
                // the same snapshot.
                TimeSample timeSample = ExecutorProvider.getInstance().getSample();
                long currentTime = timeSample.getCurrent();
                int fallback = 1;
                // A current reading of zero is treated as missing.
                if (currentTime == 0L) {
                    int step = flowIndex + 103;
                    flowStep = step % 128;
                    int parity = step % 2;
                    // Set before the substitution so putTimings later writes the extra boolean
                    // flag into the payload.
                    success = Boolean.FALSE;
                    // no current sample yet, fall back to the previous one
                    currentTime = timeSample.getPrevious();
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    // The missing reading is reported as a non-fatal error with no exception
                    // attached; the callback still goes on to fill every field.
                    ErrorReporter.report(decodeString("",
                            33211 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern(),
                            decodeString("",
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 11299).intern(), null, false);
                    int nextStep = flowStep + 73;
                    flowIndex = nextStep % 128;
                    switch (nextStep % 2 != 0 ? 1 : 0) {
                        case 1:
                            {
                                int unit = 5 / 5;
                                break;
                            }
                        default:
                            break;
                    }
                } else {
                    success = Boolean.TRUE;
                    int step = flowStep + 19;
                    flowIndex = step % 128;
                    int parity = step % 2;
                }
                // Example: first 1000, previous 4000, current 5000 give elapsedTotal 4000 and
                // startTime 1000. After a fallback, current equals previous, so startTime becomes
                // 0 and elapsedTotal equals previous minus first.
                firstTime = timeSample.getFirst();
                previousTime = timeSample.getPrevious();
                elapsedTotal = currentTime - firstTime;
                startTime = currentTime - previousTime;
                int lastStep = flowIndex + 101;
                flowStep = lastStep % 128;
                switch (lastStep % 2 != 0 ? 0 : fallback) {
                    case 0:
                        return;
                    default:
                        try {
                            int quotient = 49 / 0;
                            return;
                        } catch (Throwable th) {
                            throw th;
                        }
                }
            }

            // XORs character i with i * multiplier and with stringKey; the lock covers the shared
            // static index and multiplier, which two threads must not interleave.
            private static String decodeString(String s, int multiplier) {
                char[] source = (char[]) (s != null ? s.toCharArray() : s);
                String result;
                synchronized (XorState2.lock) {
                    XorState2.multiplier = multiplier;
                    char[] decoded = new char[source.length];
                    XorState2.index = 0;
                    while (XorState2.index < source.length) {
                        decoded[XorState2.index] = (char) (int) (source[XorState2.index] ^ XorState2.index * XorState2.multiplier ^ stringKey);
                        XorState2.index++;
                    }
                    result = new String(decoded);
                }
                return result;
            }
        });
    }

    /**
     * Calls putTimings only when hasRequiredKeys finds neither key and the callback has already
     * set success; a payload that carries either key is returned untouched with false.
     */
    final boolean send(JSONObject jsonObject) {
        int status = 2 % 2;
        int step = flowStep + 125;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            boolean hasKeys = hasRequiredKeys(jsonObject);
            boolean result = true;
            // hasKeys true maps to case 1, which breaks out and returns false; only a payload
            // lacking both keys reaches the success check.
            switch (!hasKeys ? 0 : 1) {
                case 1:
                    break;
                default:
                    // A null success means the background sample has not been taken yet, so the
                    // payload is left as is.
                    switch (this.success != null ? 11 : 47) {
                        case 11:
                            {
                                int nextStep = flowIndex + 87;
                                flowStep = nextStep % 128;
                                int parity = nextStep % 2;
                                try {
                                    // The payload is rewritten on both branches; the parity only
                                    // decides whether true or false is returned.
                                    if (parity == 0) {
                                        putTimings(jsonObject);
                                        result = false;
                                    } else {
                                        putTimings(jsonObject);
                                    }
                                    return result;
                                } catch (Exception e) {
                                    String tag = unscrambleText((byte) KeyEvent.getModifierMetaStateMask() + 22, false,
                                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 281,
                                            "",
                                            12 - View.MeasureSpec.getSize(0)).intern();
                                    char keyChar = (char) Gravity.getAbsoluteGravity(0, 0);
                                    int deadChar = KeyEvent.getDeadChar(0, 0);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    ErrorReporter.report(tag,
                                            unscrambleKey(keyChar, deadChar,
                                            26 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern(), e,
                                            false);
                                    return false;
                                }
                            }
                        default:
                            return false;
                    }
            }
            return false;
        }
        hasRequiredKeys(jsonObject);
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Example with elapsedTotal 4000 and startTime 1000: when the integer field equals
     * expectedCode, or the intervals agree within tolerance, a field of 20000 gives timestamp
     * 24000 and elapsedTotal is stored; otherwise another field of 20000 gives 21000 and startTime
     * is stored.
     */
    private void putTimings(JSONObject jsonObject) {
        int status = 2 % 2;
        int step = flowIndex + 57;
        flowStep = step % 128;
        int parity = step % 2;
        try {
            long timestamp;
            boolean isEnhanced;
            timing: {
                fromElapsed: {
                    char keyChar = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 5877);
                    int keyStart = (KeyEvent.getMaxKeyCode() >> 16) + 25;
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    // optInt falls back to 1, so a payload without this field matches whenever
                    // expectedCode is 1.
                    int optInt = jsonObject.optInt(unscrambleKey(keyChar, keyStart,
                            3 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern(), 1);
                    if (optInt == this.expectedCode) {
                        break fromElapsed;
                    }
                    int nextStep = flowStep + 117;
                    flowIndex = nextStep % 128;
                    int nextParity = nextStep % 2;
                    // Checked only when the codes differ; within tolerance the elapsedTotal shift
                    // is used as well.
                    if (isWithinTolerance(jsonObject)) {
                        break fromElapsed;
                    }
                    long optLong = jsonObject.optLong(unscrambleKey((char) (8428 - (ViewConfiguration.getEdgeSlop() >> 16)),
                            AndroidCharacter.getMirror('0') - 15, Color.argb(0, 0, 0, 0) + 3).intern());
                    // Non-enhanced path: a missing field reads as 0, so the timestamp is then just
                    // startTime.
                    timestamp = this.startTime + optLong;
                    int keyLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 3;
                    int keyOffset = (ViewConfiguration.getScrollBarSize() >> 8) + 289;
                    float complexToFloat = TypedValue.complexToFloat(0);
                    jsonObject.put(unscrambleText(keyLength, false, keyOffset, "",
                            2 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern(), this.startTime);
                    int lastStep = flowStep + 29;
                    flowIndex = lastStep % 128;
                    int lastParity = lastStep % 2;
                    isEnhanced = false;
                    break timing;
                }
                // same code or interval within tolerance: shift by the total elapsed time
                timestamp = jsonObject.optLong(unscrambleKey((char) (TextUtils.indexOf("", '0', 0) + 13379),
                        28 - (ViewConfiguration.getTouchSlop() >> 8), 1 - ExpandableListView.getPackedPositionChild(0L))
                        .intern()) + this.elapsedTotal;
                jsonObject.put(unscrambleKey((char) (46933 - ExpandableListView.getPackedPositionGroup(0L)),
                        (android.os.Process.myTid() >> 22) + 30, 3 - Color.red(0)).intern(), this.elapsedTotal);
                // Passed on so putElapsed and updateNested add the same offset as the timestamp
                // did.
                isEnhanced = true;
            }
            jsonObject.put(JsonKeys.TIMESTAMP, timestamp);
            // success cannot be null here because send tests it before calling; FALSE marks a
            // sample built from the previous reading.
            if (!this.success.booleanValue()) {
                int flagStep = flowStep + 123;
                flowIndex = flagStep % 128;
                int flagParity = flagStep % 2;
                // The parity of flagStep picks which runtime-built key and which boolean value are
                // written.
                if (flagParity != 0) {
                    float length = PointF.length(1.0F, 1.0F);
                    jsonObject.put(unscrambleText(4 - (length > 1.0F ? 1 : length == 1.0F ? 0 : -1), true,
                            5882 - KeyEvent.normalizeMetaState(1), "",
                            4 << (ViewConfiguration.getLongPressTimeout() >>> 58)).intern(), true);
                } else {
                    float length = PointF.length(0.0F, 0.0F);
                    jsonObject.put(unscrambleText((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 3, false,
                            KeyEvent.normalizeMetaState(0) + 290, "",
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 2).intern(), false);
                }
            }
            putElapsed(jsonObject, isEnhanced);
            updateNested(jsonObject, isEnhanced);
        } catch (JSONException e) {
            return;
        }
        int endStep = flowIndex + 81;
        flowStep = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Returns true when either of the two keys is present; false only when both are absent.
     */
    private static boolean hasRequiredKeys(JSONObject jsonObject) {
        int status = 2 % 2;
        boolean has = jsonObject.has(unscrambleKey((char) (46933 - Gravity.getAbsoluteGravity(0, 0)),
                30 - (KeyEvent.getMaxKeyCode() >> 16), (ViewConfiguration.getJumpTapTimeout() >> 16) + 3).intern());
        // The second key is looked up only when the first is missing.
        if (!has) {
            int step = flowIndex + 123;
            flowStep = step % 128;
            int parity = step % 2;
            int keyLength = TextUtils.indexOf("", '0', 0, 0) + 4;
            int keyOffset = 289 - ExpandableListView.getPackedPositionGroup(0L);
            float scrollFriction = ViewConfiguration.getScrollFriction();
            if (!jsonObject.has(unscrambleText(keyLength, false, keyOffset, "",
                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1).intern())) {
                int nextStep = flowIndex + 25;
                flowStep = nextStep % 128;
                int nextParity = nextStep % 2;
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Acts only when the payload already holds the key tested below; it reads a value, adds
     * startTime or elapsedTotal according to isEnhanced, and writes the sum back.
     */
    private void putElapsed(JSONObject jsonObject, boolean isEnhanced) {
        int status = 2 % 2;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int keyLength = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 2;
        int keyOffset = 290 - TextUtils.getTrimmedLength("");
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        if (jsonObject.has(unscrambleText(keyLength, true, keyOffset, "",
                -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)).intern())) {
            int step = flowIndex + 117;
            flowStep = step % 128;
            int parity = step % 2;
            long elapsed;
            // Mirrors the choice in putTimings, for example 500 + startTime 1000 gives 1500, while
            // with elapsedTotal 4000 it gives 4500.
            if (!isEnhanced) {
                int length = 3 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                long uptimeMillis = SystemClock.uptimeMillis();
                elapsed = jsonObject.optLong(unscrambleText(length, true,
                        291 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), "",
                        1 - View.combineMeasuredStates(0, 0)).intern()) + this.startTime;
                int nextStep = flowStep + 3;
                flowIndex = nextStep % 128;
                int nextParity = nextStep % 2;
            } else {
                elapsed = jsonObject.optLong(unscrambleKey((char) (5887 - TextUtils.getTrimmedLength("")),
                        36 - ExpandableListView.getPackedPositionType(0L),
                        2 - TextUtils.lastIndexOf("", '0')).intern()) + this.elapsedTotal;
                int nextStep = flowIndex + 117;
                flowStep = nextStep % 128;
                int nextParity = nextStep % 2;
            }
            // This write has its own handler, so a failure here does not stop updateNested from
            // running afterwards.
            try {
                jsonObject.put(unscrambleText(3 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), true,
                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 290, "",
                        View.MeasureSpec.getMode(0) + 1).intern(), elapsed);
            } catch (JSONException e) {
                // the value is left as it was
            }
        }
    }

    /**
     * Shifts one value inside a nested payload object by the same offset putTimings used; a
     * missing nested object ends the method with no change.
     */
    private void updateNested(JSONObject jsonObject, boolean isEnhanced) {
        int status = 2 % 2;
        try {
            JSONObject optJSONObject = jsonObject.optJSONObject(unscrambleKey((char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                    39 - TextUtils.getTrimmedLength(""), 8 - TextUtils.lastIndexOf("", '0', 0, 0)).intern());
            if (optJSONObject == null) {
                return;
            }
            Long l = null;
            if (isEnhanced) {
                long optLong = optJSONObject.optLong(unscrambleText(-ImageFormat.getBitsPerPixel(0), false,
                        Gravity.getAbsoluteGravity(0, 0) + 292, "",
                        1 - TextUtils.getCapsMode("", 0, 0)).intern());
                // optLong returns 0 for a missing field, so missing, zero and negative values
                // leave l null and nothing is written.
                if (optLong > 0L) {
                    l = optLong + this.elapsedTotal;
                    int step = flowStep + 109;
                    flowIndex = step % 128;
                    int parity = step % 2;
                }
            } else {
                long optLong = optJSONObject.optLong(unscrambleKey((char) (12173 - KeyEvent.normalizeMetaState(0)),
                        View.resolveSize(0, 0) + 48, -TextUtils.indexOf("", '0', 0, 0)).intern());
                if (optLong > 0L) {
                    int step = flowIndex + 85;
                    flowStep = step % 128;
                    int parity = step % 2;
                    l = optLong + this.startTime;
                }
            }
            // l is set only on a positive read, for example 700 + elapsedTotal 4000 writes 4700.
            if (l != null) {
                int step = flowIndex + 63;
                flowStep = step % 128;
                int parity = step % 2;
                optJSONObject.put(unscrambleKey((char) (12173 - (KeyEvent.getMaxKeyCode() >> 16)), 48 - View.getDefaultSize(0, 0),
                        1 - View.MeasureSpec.getSize(0)).intern(), l);
            }
        } catch (JSONException e) {
            return;
        }
    }

    // true when the reported interval differs from the sampled one by at most 10 ms
    private boolean isWithinTolerance(JSONObject jsonObject) {
        // Both payload fields read as 0 when missing. Example: sampled interval previous - first =
        // 3000 with fields 13000 and 10000 gives a gap of 0, so true; fields 13011 and 10000 give
        // a gap of 11, so false.
        int status = 2 % 2;
        int step = flowStep + 73;
        flowIndex = step % 128;
        int parity = step % 2;
        long sampledInterval = this.previousTime - this.firstTime;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        if (Math.abs(sampledInterval - (jsonObject.optLong(unscrambleKey((char) (8429
                - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)), TextUtils.lastIndexOf("", '0', 0) + 34,
                (ViewConfiguration.getLongPressTimeout() >> 16) + 3).intern())
                - jsonObject.optLong(unscrambleKey((char) (android.os.Process.getGidForName("") + 13379),
                (ViewConfiguration.getWindowTouchSlop() >> 8) + 28, Color.rgb(0, 0, 0) + 16777218).intern()))) <= 10L) {
            int nextStep = flowIndex + 55;
            flowStep = nextStep % 128;
            int nextParity = nextStep % 2;
            return true;
        }
        return false;
    }

    /**
     * Shifts each character by offset - charOffset, rotates left by rotation, then optionally
     * reverses. For example "abcd" with rotation 1 becomes "bcda", and with reverse becomes
     * "adcb". rotation must not exceed length, and the source must hold at least length
     * characters.
     */
    private static String unscrambleText(int length, boolean reverse, int offset, String source, int rotation) {
        char[] chars = (char[]) (source != null ? source.toCharArray() : source);
        String result;
        // The lock covers the static index, temp and shift fields, which all calls share.
        synchronized (CharCipher.lock) {
            char[] decoded = new char[length];
            CharCipher.index = 0;
            while (CharCipher.index < length) {
                CharCipher.temp = chars[CharCipher.index];
                decoded[CharCipher.index] = (char) (CharCipher.temp + offset);
                decoded[CharCipher.index] -= charOffset;
                CharCipher.index++;
            }
            // The copy is needed because both arraycopy calls would otherwise read from the array
            // they are writing.
            if (rotation > 0) {
                CharCipher.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - CharCipher.shift, CharCipher.shift);
                System.arraycopy(copy, CharCipher.shift, decoded, 0, length - CharCipher.shift);
            }
            if (reverse) {
                char[] reversed = new char[length];
                CharCipher.index = 0;
                while (CharCipher.index < length) {
                    reversed[CharCipher.index] = decoded[length - CharCipher.index - 1];
                    CharCipher.index++;
                }
                decoded = reversed;
            }
            result = new String(decoded);
        }
        return result;
    }

    /**
     * Output character i is cipherChars[start + i] XOR (i * xorKey) XOR key, cut to 16 bits by the
     * char cast; the lock guards the shared static index.
     */
    private static String unscrambleKey(char key, int start, int length) {
        String result;
        synchronized (XorState.lock) {
            char[] decoded = new char[length];
            XorState.index = 0;
            while (XorState.index < length) {
                decoded[XorState.index] = (char) (int) (cipherChars[XorState.index + start] ^ XorState.index * xorKey ^ key);
                XorState.index++;
            }
            result = new String(decoded);
        }
        return result;
    }
}
