/*
 * Validates a custom mediation revenue record and, if it passes, reports it as a JSON event
 * through an EventTracker from a delayed worker task. report calls isValidRevenue, which checks
 * the record in a fixed order: non-null, non-negative revenue, a non-empty network label from
 * networkName, then one of four accepted ad types. It logs and returns false at the first check
 * that fails. The posted task builds the payload with toJson, sends it with trackEvent and then
 * sets revenueReported. RevenueReportTask later reads and clears that flag through the lifecycle
 * listener registered in the constructor. Event names, log text and network labels come from
 * string decoders, and each decoder holds a lock while it uses shared cipher state.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.ISAdQualityCustomMediationRevenue;
import com.ironsource.adqualitysdk.sdk.ISAdQualityMediationNetwork;

import java.util.Collections;

import org.json.JSONObject;

public final class MediationRevenueReporter {
    // Branch counters: sStateA always stays even and sStateB always stays odd.
    static int sStateA = 0;
    static int sStateB = 1;
    /**
     * Character table read by decodeXor at offset i plus the output index, so every call's offset
     * plus length must stay within its size.
     */
    private static char[] sEncodedChars = {};
    /**
     * Per-position multiplier in decodeXor: output char k mixes in the low 16 bits of k * sSeed.
     */
    private static long sSeed = -3108519436261128456L;
    /**
     * Subtracted from every char by decodeRotated after the caller's offset is added, so an offset
     * of 182 gives a net shift of +95.
     */
    private static int sShift = 87;

    /**
     * Receives the revenue event sent by the worker task and the follow-up event that
     * RevenueReportTask sends.
     */
    final EventTracker reporter;
    /**
     * Set to true by the worker task once a revenue event is tracked; RevenueReportTask sends its
     * follow-up only while this is true and then resets it to false.
     */
    boolean revenueReported;

    public MediationRevenueReporter(EventTracker eventTracker) {
        reporter = eventTracker;
        // The listener is built with this instance, and RevenueReportTask reaches this instance's
        // flag and tracker through its owner's outer field.
        RevenueLifecycleListener lifecycleListener = new RevenueLifecycleListener(this);
        LifecycleTracker.getInstance().addListener(lifecycleListener);
    }

    /**
     * Returns at once either way: invalid input is dropped after isValidRevenue logs why, and
     * valid input is sent later on a worker. The record's getters run twice, once here for
     * validation and again inside toJson when the task runs.
     */
    public final void report(final ISAdQualityCustomMediationRevenue revenue) {
        int i = 2 % 2;
        if (isValidRevenue(revenue)) {
            final MediationRevenueReporter mediationRevenueReporter = this;
            // The delay comes from the ExecutorProvider singleton; the task keeps its own branch
            // counters, separate from the outer class's.
            ThreadUtils.postToWorkerDelayed(new ExecutableTask() {
                private static int sStateA = 0;
                private static int sStateB = 1;
                private static int[] sKeys = {};

                @Override
                public final void execute() {
                    int i = 2 % 2;
                    // The task's counters keep sStateB odd, so i2 is even and the switch always
                    // takes case 22.
                    int i2 = sStateB + 33;
                    sStateA = i2 % 128;
                    switch (i2 % 2 != 0 ? '(' : 22) {
                        case 22:
                            EventTracker eventTracker = mediationRevenueReporter.reporter;
                            long elapsedCpuTime = Process.getElapsedCpuTime();
                            // The event name length is 22 minus the sign of the process CPU time,
                            // so 21 for any positive reading; the payload is a one-element list
                            // holding the JSON from toJson.
                            eventTracker.trackEvent(decodeInts(new int[]{}, 22 - (elapsedCpuTime < 0L ? -1 : (elapsedCpuTime == 0L ? 0 : 1))).intern(), Collections.singletonList(MediationRevenueReporter.toJson(revenue)));
                            // Set only after trackEvent returns, so an exception from tracking
                            // leaves the flag false and RevenueReportTask skips its follow-up.
                            mediationRevenueReporter.revenueReported = true;
                            int i3 = sStateA + 65;
                            sStateB = i3 % 128;
                            int i4 = i3 % 2;
                            return;
                        default:
                            EventTracker eventTracker2 = mediationRevenueReporter.reporter;
                            long elapsedCpuTime2 = Process.getElapsedCpuTime();
                            eventTracker2.trackEvent(decodeInts(new int[]{}, 91 >>> (elapsedCpuTime2 < 0L ? -1 : (elapsedCpuTime2 == 0L ? 0 : 1))).intern(), Collections.singletonList(MediationRevenueReporter.toJson(revenue)));
                            mediationRevenueReporter.revenueReported = true;
                            int i5 = sStateA + 65;
                            sStateB = i5 % 128;
                            int i6 = i5 % 2;
                            return;
                    }
                }

                // Decodes an obfuscated string from 32-bit blocks with a Feistel-style cipher.
                private static String decodeInts(int[] iArr, int i) {
                    String str;
                    // The lock guards BlockCipher's static index and half-block fields, which
                    // every caller shares.
                    synchronized (BlockCipher.LOCK) {
                        char[] cArr = new char[4];
                        char[] cArr2 = new char[(iArr.length << 1)];
                        // Works on a copy of the key array, because BlockCipher.rounds is applied
                        // to it before and after each block.
                        int[] iArr2 = (int[]) sKeys.clone();
                        BlockCipher.index = 0;
                        // Each step consumes two ints and writes four chars, so iArr must have
                        // even length and the requested length i can be at most twice iArr.length.
                        while (BlockCipher.index < iArr.length) {
                            // Each int is split into its high and low 16-bit halves and then
                            // rejoined, so the left and right halves equal the two ints as read.
                            cArr[0] = (char) (iArr[BlockCipher.index] >> 16);
                            cArr[1] = (char) iArr[BlockCipher.index];
                            cArr[2] = (char) (iArr[BlockCipher.index + 1] >> 16);
                            cArr[3] = (char) iArr[BlockCipher.index + 1];
                            BlockCipher.left = (cArr[0] << 16) + cArr[1];
                            BlockCipher.right = (cArr[2] << 16) + cArr[3];
                            BlockCipher.rounds(iArr2);
                            // Sixteen rounds: XOR a subkey into the left half, mix the round
                            // function of the left into the right, then swap the halves.
                            for (int i2 = 0; i2 < 16; i2++) {
                                BlockCipher.left ^= iArr2[i2];
                                BlockCipher.right = BlockCipher.f(BlockCipher.left) ^ BlockCipher.right;
                                int i3 = BlockCipher.left;
                                BlockCipher.left = BlockCipher.right;
                                BlockCipher.right = i3;
                            }
                            // Undoes the last swap, then XORs subkeys 16 and 17 into the halves to
                            // finish the block.
                            int i2 = BlockCipher.left;
                            BlockCipher.left = BlockCipher.right;
                            BlockCipher.right = i2;
                            BlockCipher.right ^= iArr2[16];
                            BlockCipher.left ^= iArr2[17];
                            int i3 = BlockCipher.left;
                            int i4 = BlockCipher.right;
                            cArr[0] = (char) (BlockCipher.left >>> 16);
                            cArr[1] = (char) BlockCipher.left;
                            cArr[2] = (char) (BlockCipher.right >>> 16);
                            cArr[3] = (char) BlockCipher.right;
                            BlockCipher.rounds(iArr2);
                            cArr2[BlockCipher.index << 1] = cArr[0];
                            cArr2[(BlockCipher.index << 1) + 1] = cArr[1];
                            cArr2[(BlockCipher.index << 1) + 2] = cArr[2];
                            cArr2[(BlockCipher.index << 1) + 3] = cArr[3];
                            BlockCipher.index += 2;
                        }
                        // Only the first i decoded chars are kept, which drops any padding in the
                        // last block.
                        str = new String(cArr2, 0, i);
                    }
                    return str;
                }
            }, ExecutorProvider.getInstance().getDelay());
            int i1 = sStateB + 29;
            sStateA = i1 % 128;
        }
        int i1 = sStateB + 89;
        sStateA = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * A null record returns false without logging; every other failure writes one log line first.
     */
    private boolean isValidRevenue(ISAdQualityCustomMediationRevenue iSAdQualityCustomMediationRevenue) {
        int i = 2 % 2;
        if (iSAdQualityCustomMediationRevenue != null) {
            int i1 = sStateB + 1;
            sStateA = i1 % 128;
            boolean invalidRevenue;
            // sStateB stays odd, so i1 is even and the second branch runs: revenue below 0.0 is
            // rejected, and 0.0 itself passes.
            if (i1 % 2 != 0) {
                invalidRevenue = iSAdQualityCustomMediationRevenue.getRevenue() < 1.0d;
            } else {
                invalidRevenue = iSAdQualityCustomMediationRevenue.getRevenue() < 0.0d;
            }
            if (invalidRevenue) {
                // Logs a decoded tag and message. The tag call evaluates to char 8845, offset 0
                // and length 32 here because resolveOpacity(0, 0) and getMode(0) both give 0.
                Logger.log(decodeXor((char) (Drawable.resolveOpacity(0, 0) + 8845), KeyEvent.keyCodeFromString(""), View.MeasureSpec.getMode(0) + 32).intern(), decodeRotated(67 - (ViewConfiguration.getPressedStateDuration() >> 16), false, 182 - TextUtils.getCapsMode("", 0, 0), "", (byte) KeyEvent.getModifierMetaStateMask() + 10).intern());
                int i2 = sStateB + 103;
                sStateA = i2 % 128;
                int i3 = i2 % 2;
                return false;
            }
            // Fails for a null network or for one whose label decodes to an empty string.
            if (!hasNetworkName(iSAdQualityCustomMediationRevenue.getMediationNetwork())) {
                char c = (char) (8845 - View.resolveSize(0, 0));
                long elapsedCpuTime = Process.getElapsedCpuTime();
                Logger.log(decodeXor(c, 1 - (elapsedCpuTime < 0L ? -1 : (elapsedCpuTime == 0L ? 0 : 1)), 32 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern(), decodeXor((char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 42837), (ViewConfiguration.getKeyRepeatDelay() >> 16) + 32, 62 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern());
                int i3 = sStateB + 67;
                sStateA = i3 % 128;
                // i3 is sStateB plus 67, which is even, so this returns false after logging.
                if (i3 % 2 == 0) {
                    return false;
                }
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            // Last check; an unsupported ad type falls through to the log below and the final
            // false.
            if (isSupportedAdType(iSAdQualityCustomMediationRevenue.getAdType())) {
                return true;
            }
            Logger.log(decodeXor((char) (((Process.getThreadPriority(0) + 20) >> 6) + 8845), ExpandableListView.getPackedPositionChild(0L) + 1, (Process.myTid() >> 22) + 32).intern(), decodeRotated((ViewConfiguration.getTapTimeout() >> 16) + 108, false, 181 - MotionEvent.axisFromString(""), "", 102 - TextUtils.getCapsMode("", 0, 0)).intern());
        }
        return false;
    }

    /**
     * Returns true only for a non-null network whose networkName label is non-empty.
     */
    private static boolean hasNetworkName(ISAdQualityMediationNetwork iSAdQualityMediationNetwork) {
        int i = 2 % 2;
        switch (iSAdQualityMediationNetwork != null ? 'F' : '.') {
            case 70:
                int i1 = sStateA + 17;
                sStateB = i1 % 128;
                // sStateA is even, so i1 is odd and the else branch runs the emptiness check.
                if (i1 % 2 == 0) {
                    boolean isEmpty = TextUtils.isEmpty(networkName(iSAdQualityMediationNetwork));
                    try {
                        int i3 = 19 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (isEmpty) {
                        return false;
                    }
                } else if (TextUtils.isEmpty(networkName(iSAdQualityMediationNetwork))) {
                    return false;
                }
                int i2 = sStateB + 49;
                sStateA = i2 % 128;
                int i3 = i2 % 2;
                return true;
            default:
                return false;
        }
    }

    /**
     * Accepts INTERSTITIAL, VIDEO, REWARDED_VIDEO and REWARDED. The first three skip the inner
     * test, REWARDED passes it, and any other value, null included, returns false.
     */
    private static boolean isSupportedAdType(ISAdQualityAdType iSAdQualityAdType) {
        int i = 2 % 2;
        if (iSAdQualityAdType != ISAdQualityAdType.INTERSTITIAL
                && iSAdQualityAdType != ISAdQualityAdType.VIDEO
                && iSAdQualityAdType != ISAdQualityAdType.REWARDED_VIDEO) {
            int i1 = sStateA + 27;
            sStateB = i1 % 128;
            int i2 = i1 % 2;
            if (iSAdQualityAdType != ISAdQualityAdType.REWARDED) {
                return false;
            }
        }
        int i1 = sStateB + 61;
        sStateA = i1 % 128;
        // i1 is sStateB plus 61, which is even, so the method returns true at the end.
        if (i1 % 2 != 0) {
            try {
                int i2 = 31 / 0;
                return true;
            } catch (Throwable th) {
                throw th;
            }
        }
        return true;
    }

    /**
     * Adds a true flag, the revenue, the network label and the placement to JsonBuilder in that
     * order, choosing each overload by argument type.
     */
    private static JSONObject toJson(ISAdQualityCustomMediationRevenue iSAdQualityCustomMediationRevenue) {
        int i = 2 % 2;
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.add(true);
        jsonBuilder.add(iSAdQualityCustomMediationRevenue.getRevenue());
        jsonBuilder.addNetwork(networkName(iSAdQualityCustomMediationRevenue.getMediationNetwork()));
        jsonBuilder.add(iSAdQualityCustomMediationRevenue.getPlacement());
        JSONObject build = jsonBuilder.build();
        int i1 = sStateB + 51;
        sStateA = i1 % 128;
        // i1 is even here, so the built object is returned directly.
        if (i1 % 2 == 0) {
            return build;
        }
        try {
            int i2 = 97 / 0;
            return build;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Maps each listed network constant to its decoded label, and OTHER gets its own label. Any
     * unlisted value, null included, falls to the final else and gets an empty string, so
     * hasNetworkName rejects it.
     */
    private static String networkName(ISAdQualityMediationNetwork iSAdQualityMediationNetwork) {
        int i = 2 % 2;
        if (iSAdQualityMediationNetwork != ISAdQualityMediationNetwork.ADMOB) {
            if (iSAdQualityMediationNetwork == ISAdQualityMediationNetwork.DT_FAIR_BID) {
                return decodeXor((char) (48939 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)), 99 - (ViewConfiguration.getJumpTapTimeout() >> 16), 7 - (ViewConfiguration.getEdgeSlop() >> 16)).intern();
            } else if (iSAdQualityMediationNetwork == ISAdQualityMediationNetwork.HELIUM) {
                return decodeXor((char) TextUtils.indexOf("", ""), (ViewConfiguration.getWindowTouchSlop() >> 8) + 106, 6 - View.resolveSize(0, 0)).intern();
            } else if (iSAdQualityMediationNetwork == ISAdQualityMediationNetwork.LEVEL_PLAY) {
                int i1 = 10 - (Process.myPid() >> 22);
                int i2 = (ViewConfiguration.getTapTimeout() >> 16) + 196;
                long uptimeMillis = SystemClock.uptimeMillis();
                return decodeRotated(i1, true, i2, "", (uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1)) + 2).intern();
            } else if (iSAdQualityMediationNetwork == ISAdQualityMediationNetwork.MAX) {
                int i3 = sStateB + 119;
                sStateA = i3 % 128;
                char c;
                int i4;
                int i5;
                // i3 is even, so case 16 supplies the decoder arguments.
                switch (i3 % 2 != 0 ? 47 : 16) {
                    case 16:
                        c = (char) KeyEvent.getDeadChar(0, 0);
                        i4 = 112 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        i5 = 8 - (Process.myPid() >> 22);
                        break;
                    default:
                        c = (char) KeyEvent.getDeadChar(1, 1);
                        i4 = 58 >>> ViewConfiguration.getScrollDefaultDelay() % 104;
                        i5 = 65 >> Process.myPid() * 42;
                        break;
                }
                return decodeXor(c, i4, i5).intern();
            } else if (iSAdQualityMediationNetwork == ISAdQualityMediationNetwork.UNITY) {
                int i4 = sStateA + 11;
                sStateB = i4 % 128;
                int i5 = i4 % 2;
                return decodeXor((char) (41068 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 120, KeyEvent.normalizeMetaState(0) + 8).intern();
            } else if (iSAdQualityMediationNetwork == ISAdQualityMediationNetwork.SELF_MEDIATED) {
                int i1 = 12 - TextUtils.indexOf("", "");
                int i2 = 191 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                float maxVolume = AudioTrack.getMaxVolume();
                return decodeRotated(i1, false, i2, "", 4 - (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1))).intern();
            } else {
                switch (iSAdQualityMediationNetwork == ISAdQualityMediationNetwork.OTHER ? 81 : 23) {
                    case 23:
                        return "";
                    default:
                        int i1 = 5 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        return decodeRotated(i1, true, (globalActionKeyTimeout < 0L ? -1 : (globalActionKeyTimeout == 0L ? 0 : 1)) + 195, "", 2 - (KeyEvent.getMaxKeyCode() >> 16)).intern();
                }
            }
        }
        // Reached only for the constant compared in the first test.
        return decodeXor((char) (4990 + (ViewConfiguration.getFadingEdgeLength() >> 16)), 94 - KeyEvent.normalizeMetaState(0), 5 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern();
    }

    // Decodes a slice of the shared char table with an index-dependent XOR key.
    private static String decodeXor(char c, int i, int i2) {
        String str;
        // The lock guards XorState.index, the static loop counter shared by all callers.
        synchronized (XorState.LOCK) {
            char[] cArr = new char[i2];
            XorState.index = 0;
            while (XorState.index < i2) {
                // Output char k is (k * sSeed) XOR c XOR sEncodedChars[k + i], cut to 16 bits; for
                // k = 0 and c = 0 it is just the table entry at i.
                cArr[XorState.index] = (char) ((int) ((((long) (XorState.index * sSeed)) ^ ((long) c)) ^ ((long) sEncodedChars[XorState.index + i])));
                XorState.index++;
            }
            str = new String(cArr);
        }
        return str;
    }

    // Decodes a string by shifting each char, then optionally rotating and reversing the result.
    private static String decodeRotated(int i, boolean z, int i2, String str, int i3) {
        // The loop reads the first i chars of str, so str must hold at least i chars.
        char[] cArr = (char[]) (str != null ? str.toCharArray() : str);
        String str2;
        synchronized (CharCipher.LOCK) {
            char[] cArr2 = new char[i];
            CharCipher.index = 0;
            while (CharCipher.index < i) {
                CharCipher.temp = cArr[CharCipher.index];
                // Each char moves by i2 minus sShift and wraps at 16 bits.
                cArr2[CharCipher.index] = (char) (CharCipher.temp + i2);
                cArr2[CharCipher.index] = (char) (cArr2[CharCipher.index] - sShift);
                CharCipher.index++;
            }
            // Rotates left by i3, which must not exceed i: abcde with i3 = 2 becomes cdeab.
            if (i3 > 0) {
                CharCipher.shift = i3;
                char[] charArray = new char[i];
                System.arraycopy(cArr2, 0, charArray, 0, i);
                System.arraycopy(charArray, 0, cArr2, i - CharCipher.shift, CharCipher.shift);
                System.arraycopy(charArray, CharCipher.shift, cArr2, 0, i - CharCipher.shift);
            }
            // Reversal comes after rotation, so abcde with i3 = 2 and z true ends as baedc.
            if (z) {
                char[] charArray = new char[i];
                CharCipher.index = 0;
                while (CharCipher.index < i) {
                    charArray[CharCipher.index] = cArr2[(i - CharCipher.index) - 1];
                    CharCipher.index++;
                }
                cArr2 = charArray;
            }
            str2 = new String(cArr2);
        }
        return str2;
    }
}
