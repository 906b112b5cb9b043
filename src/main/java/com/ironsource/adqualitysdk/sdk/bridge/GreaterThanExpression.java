/*
 * Implements the greater-than comparison node: holds reports whether a value is strictly positive,
 * and getOperator recovers its operator text through teaDecode. teaDecode keeps its index in
 * TeaState's static fields and so runs under TeaState.lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.util.TypedValue;

public final class GreaterThanExpression extends ComparisonExpression {
    private static int sequenceIndex = 0;
    private static int sequenceLast = 1;

    /**
     * These are the round keys: keyA and keyC mix into the second char of each pair, and keyD and
     * keyB into the first.
     */
    private static final char keyA = '\u066f';
    private static final char keyB = '\ude0c';
    private static final char keyC = '\ub088';
    private static final char keyD = '\u1edf';

    public GreaterThanExpression(ChainHandler next, ChainHandler fallback) {
        super(next, fallback);
    }

    // Decrypts the chars pairwise with 16 rounds of a TEA-like block cipher
    private static String teaDecode(String encodedName, int length) {
        char[] encoded = encodedName != null ? encodedName.toCharArray() : null;
        String decoded;
        synchronized (TeaState.lock) {
            final char[] _result = new char[encoded.length];
            TeaState.index = 0;
            char[] v = new char[2];
            // Chars are read two at a time, so an odd-length input reads past the end and throws
            // ArrayIndexOutOfBoundsException.
            while (TeaState.index < encoded.length) {
                v[0] = encoded[TeaState.index];
                v[1] = encoded[TeaState.index + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    // Because + binds tighter than ^, each step subtracts (v + sum) ^ ((v << 4) +
                    // key) ^ ((v >>> 5) + key), and narrowing back to char makes the result wrap
                    // mod 65536.
                    v[1] -= v[0] + sum ^ (v[0] << 4) + keyA ^ (v[0] >>> 5) + keyC;
                    v[0] -= v[1] + sum ^ (v[1] << 4) + keyD ^ (v[1] >>> 5) + keyB;
                    sum -= 40503;
                }
                _result[TeaState.index] = v[0];
                _result[TeaState.index + 1] = v[1];
                TeaState.index += 2;
            }
            // Only the first length chars are kept, so the output can be shorter than the
            // decrypted pairs.
            decoded = new String(_result, 0, length);
        }
        return decoded;
    }

    @Override
    final boolean holds(int value) {
        int i = 2 % 2;
        int i2 = sequenceLast + 99;
        sequenceIndex = i2 % 128;
        if (i2 % 2 != 0) {
            int i3;
            try {
                int i4 = 39 / 0;
                i3 = value > 0 ? 1 : 0;
            } catch (Throwable e) {
                throw e;
            }
            switch (i3) {
                case 0:
                    break;
                default:
                    return true;
            }
        } else {
            // Only values above 0 return true.
            switch (value > 0 ? 73 : 33) {
                case 33:
                    break;
                default:
                    return true;
            }
        }
        int i4 = sequenceIndex + 75;
        sequenceLast = i4 % 128;
        int i5 = i4 % 2;
        return false;
    }

    @Override
    public final String getOperator() {
        int i = 2 % 2;
        int i2 = sequenceLast + 49;
        sequenceIndex = i2 % 128;
        int i3 = i2 % 2;
        float textSize = TypedValue.complexToFloat(0);
        // complexToFloat(0) is 0.0, so the length is 0 + 1: the input decrypts as one pair and
        // only its first char is kept.
        String intern = teaDecode("\u5fe6\u3534", (textSize > 0.0F ? 1 : textSize == 0.0F ? 0 : -1) + 1).intern();
        int i4 = sequenceIndex + 89;
        sequenceLast = i4 % 128;
        int i5 = i4 % 2;
        return intern;
    }
}
