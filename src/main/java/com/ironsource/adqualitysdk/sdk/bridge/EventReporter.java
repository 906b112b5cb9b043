/*
 * Wraps a PendingTasks built from the application context and turns a named event with JSON
 * parameters into an AdResult delivered to a ReportListener. start() initialises the helper and
 * then marks the reporter as started. report() drops an empty event name with a debug log;
 * otherwise it wraps the name and params in a ResultProvider and hands it to dispatch().
 * dispatch() logs an error and returns while the reporter is not started, and otherwise passes a
 * ReportTask to MiscUtils.execute2. The static step fields are shared by every instance and are
 * rewritten on each call.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.json.JSONObject;

public final class EventReporter {
    /**
     * Package-visible so that ReportTask can read reporter.helper to check readiness and queue
     * retries.
     */
    final PendingTasks helper;
    /**
     * Becomes true only after helper.init() returns in start(), and nothing here resets it.
     */
    private boolean started = false;

    /**
     * Shared by all instances; each method reassigns these two fields modulo 128, so they stay
     * within 0 to 127.
     */
    static int callCount = 0;
    static int stepIndex = 1;
    /**
     * Subtracted from every character that decodeString produces.
     */
    private static int seed = 170;

    // Decodes an obfuscated string constant.
    private static String decodeString(int length, boolean flip, int offset, String source, int rotation) {
        // Adds offset and subtracts seed from each of the first length characters, rotates left by
        // rotation, then reverses if flip is set. The source must hold at least length characters,
        // and rotation must not exceed length.
        char[] chars = source != null ? source.toCharArray() : (char[]) (Object) source;
        // Locks because the loop index, current char and shift are shared static CharShiftState
        // fields that concurrent callers would overwrite.
        synchronized (CharShiftState.lock) {
            char[] x = new char[length];
            CharShiftState.index = 0;
            while (CharShiftState.index < length) {
                CharShiftState.current = chars[CharShiftState.index];
                x[CharShiftState.index] = (char) (CharShiftState.current + offset);
                x[CharShiftState.index] -= seed;
                CharShiftState.index++;
            }
            if (rotation > 0) {
                CharShiftState.shift = rotation;
                char[] temp = new char[length];
                System.arraycopy(x, 0, temp, 0, length);
                // Left rotation: with length 5 and rotation 2, "abcde" becomes "cdeab".
                System.arraycopy(temp, 0, x, length - CharShiftState.shift, CharShiftState.shift);
                System.arraycopy(temp, CharShiftState.shift, x, 0, length - CharShiftState.shift);
            }
            if (flip) {
                char[] temp = new char[length];
                CharShiftState.index = 0;
                while (CharShiftState.index < length) {
                    temp[CharShiftState.index] = x[length - CharShiftState.index - 1];
                    CharShiftState.index++;
                }
                x = temp;
            }
            return new String(x);
        }
    }

    public EventReporter(Context context) {
        // Uses the application context so the helper keeps no reference to a short-lived context
        // such as an Activity.
        this.helper = new PendingTasks(context.getApplicationContext());
    }

    public final PendingTasks getHelper() {
        int id = 2;
        try {
            int ix = id % 2;
            int ij = callCount + 87;
            stepIndex = ij % 128;
            PendingTasks pendingTasks = helper;
            if (ij % id == 0) {
                int i4 = 71 / 0;
            }
            int i11 = callCount + 95;
            stepIndex = i11 % 128;
            if (i11 % id == 0) {
                throw null;
            }
            return pendingTasks;
        } catch (Throwable th) {
            throw th;
        }
    }

    public final void start() {
        int id = 2;
        try {
            int ix = id % 2;
            int ij = stepIndex + 73;
            callCount = ij % 128;
            // init() runs before the flag is set, so dispatch() never queues work for an
            // uninitialised helper; if init() throws, started stays false.
            helper.init();
            started = true;
            int in = callCount + 87;
            stepIndex = in % 128;
        } catch (Throwable th) {
            throw th;
        }
    }

    public final void report(final String eventName, final JSONObject params, ReportListener listener) {
        int id = 2;
        try {
            int ix = id % 2;
            int ij = callCount + 67;
            stepIndex = ij % 128;
            // TextUtils.isEmpty is true for both null and "".
            if (TextUtils.isEmpty(eventName)) {
                int interval = callCount + 31;
                stepIndex = interval % 128;
                int i = interval % id;
                Logger.logDebug(decodeString(((android.os.Process.getThreadPriority(0) + 20) >> 6) + 14, true, Gravity.getAbsoluteGravity(0, 0) + 273, "", ImageFormat.getBitsPerPixel(0) + 10).intern(), decodeString(TextUtils.indexOf("", "", 0) + 77, true, 266 - KeyEvent.getDeadChar(0, 0), "", Color.red(0) + 45).intern());
                // The listener is not called for a rejected event name.
                return;
            }
            final String str = eventName;
            final JSONObject jsonObject = params;
            // The AdResult is built lazily, when ReportTask calls provide() after the helper is
            // ready, and it may be built again if a retry calls provide() again.
            ResultProvider provider = new ResultProvider() {
                @Override
                public AdResult provide() {
                    return AdResult.success()
                            .setEvent(str)
                            .setMessage(AdResult.SUCCESSFUL)
                            .setParams(jsonObject);
                }
            };
            dispatch(listener, provider);
        } catch (Throwable th) {
            throw th;
        }
    }

    final void dispatch(ReportListener reportListener, ResultProvider resultProvider) {

        int id = 2;
        try {
            int ix = id % 2;
            int ij = callCount + 79;
            stepIndex = ij % 128;
            // until start() has run, reports are only logged, not dispatched
            if (!started) {
                int i12 = stepIndex + 93;
                callCount = i12 % 128;
                int size = View.getDefaultSize(0, 0) + 14;
                float length = PointF.length(0.0F, 0.0F);
                Logger.logError(decodeString(size, true, 273 - (length > 0.0F ? 1 : (length == 0.0F ? 0 : -1)), "", Color.alpha(0) + 9).intern(), decodeString(View.combineMeasuredStates(0, 0) + 63, true, View.resolveSizeAndState(0, 0, 0) + 268, "", 39 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern());
                return;
            }

            MiscUtils.execute2(new ReportTask(this, reportListener, resultProvider));
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Defers building the AdResult until the moment of delivery.
     */
    interface ResultProvider {
        AdResult provide();
    }


}
