/*
 * Supplies, through the SdkProbe overrides, a name string, a key string, the DTBAdRequest class
 * and a DTBAdRequestChecker built from that key. Both strings come from decodeText, which reverses
 * a TEA-style cipher over pairs of chars. Each public method also advances the static counters
 * sequenceA and sequenceB modulo 128. The parity of the new counter value chooses the branch, so
 * the counters are state shared across every call on the class.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.amazon.device.ads.DTBAdRequest;

public final class DtbAdRequestAdapter extends SdkProbe {
    private static int sequenceA;
    private static int sequenceB;
    /**
     * charA through charD are the four 16-bit key words that decodeText's round function mixes in.
     */
    private static char charA = '\uc5f3';
    private static char charB = '\u3cdd';
    private static char charC = '\u97ac';
    private static char charD = '\ucf40';

    static {
        sequenceA = 0;
        sequenceB = 1;
    }

    @Override
    public String getName() {
        int i = 2 % 2;
        int next = sequenceB + 91;
        sequenceA = next % 128;
        int parity = next % 2;
        String intern = decodeText("", (34 - Drawable.resolveOpacity(0, 0))).intern();
        int next2 = sequenceB + 7;
        sequenceA = next2 % 128;
        switch (next2 % 2 != 0 ? 24 : 99) {
            case 24:
                int failure = 34 / 0;
                return intern;
            default:
                return intern;
        }
    }

    @Override
    public Class getTargetClass() {
        int i = 2 % 2;
        int next = sequenceB + 47;
        sequenceA = next % 128;
        switch (next % 2 != 0 ? 1 : 0) {
            case 0: {
                Class<DTBAdRequest> cls = DTBAdRequest.class;
                int next2 = sequenceB + 121;
                sequenceA = next2 % 128;
                int parity = next2 % 2;
                return cls;
            }
            default: {
                Class<DTBAdRequest> cls = DTBAdRequest.class;
                ((DtbAdRequestAdapter) null).superHashCode();
                throw null;
            }
        }
    }

    @Override
    public AdapterBase createChecker() {
        int i = 2 % 2;
        // The checker is built from the same interned key string that getKey produces.
        AdapterBase b = new DTBAdRequestChecker(getKey());
        int next = sequenceB + 83;
        sequenceA = next % 128;
        int parity = next % 2;
        return b;
    }

    @Override
    public String getKey() {
        int i = 2 % 2;
        int next = sequenceB + 93;
        sequenceA = next % 128;
        int parity = next % 2;
        String intern = decodeText("", (TextUtils.indexOf("", '0', 0, 0) + 10)).intern();
        int next2 = sequenceA + 41;
        sequenceB = next2 % 128;
        int parity2 = next2 % 2;
        return intern;
    }

    // Reverses a TEA-like cipher over pairs of chars to rebuild a string.
    private static String decodeText(String str, int length) {
        String result;
        char[] input = str != null ? str.toCharArray() : null;
        // TeaState.index is a shared static field, so decoding must hold TeaState.lock to keep
        // concurrent calls from corrupting the loop position.
        synchronized (TeaState.lock) {
            // Output matches the input length, and input is consumed two chars at a time, so it
            // must have an even length.
            char[] output = new char[input.length];
            char[] pair = new char[2];
            for (TeaState.index = 0; TeaState.index < input.length; TeaState.index += 2) {
                pair[0] = input[TeaState.index];
                pair[1] = input[TeaState.index + 1];
                // The sum starts at 58224 and drops by 40503 after each of the 16 rounds. This
                // walks the schedule from its end back to the start.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    // Each half is reduced by a mix of the other half, shifted left 4 and right 5,
                    // plus key words and the sum. All of this is truncated to char, so it wraps
                    // modulo 65536.
                    pair[1] = (char) (pair[1] - ((char) ((((pair[0] << 4) + charA) ^ (pair[0] + sum)) ^ ((pair[0] >>> 5) + charC))));
                    pair[0] = (char) (pair[0] - ((char) ((((pair[1] << 4) + charD) ^ (pair[1] + sum)) ^ ((pair[1] >>> 5) + charB))));
                    sum -= 40503;
                }
                output[TeaState.index] = pair[0];
                output[TeaState.index + 1] = pair[1];
            }
            // Only the first length chars are returned.
            result = new String(output, 0, length);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
