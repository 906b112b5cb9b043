/*
 * Implements the less-than comparison node: holds is true only for negative values, and
 * getOperator recovers its operator text with xorDecode. xorDecode keeps its key and index in
 * XorState2's static fields and so runs under XorState2.lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;

public final class LessThanExpression extends ComparisonExpression {
    private static int sequenceIndex = 0;
    private static int sequenceLast = 1;

    /**
     * Only the low 16 bits of this key affect the output, because each result is narrowed to char.
     */
    private static long xorKey = 5389674942021487013L;

    public LessThanExpression(ChainHandler next, ChainHandler fallback) {
        super(next, fallback);
    }

    // Each char is XORed with its index times the base and with the fixed key
    private static String xorDecode(String encodedName, int xorBase) {
        char[] encoded = encodedName != null ? encodedName.toCharArray() : null;
        String decoded;
        synchronized (XorState2.lock) {
            XorState2.key = xorBase;
            char[] _result = new char[encoded.length];
            for (XorState2.index = 0; XorState2.index < encoded.length; XorState2.index++) {
                // Char i is XORed with i times the base and with the key; at index 0 the base term
                // is 0, so the first char depends on the key alone.
                _result[XorState2.index] = (char) ((encoded[XorState2.index] ^ (XorState2.index * XorState2.key)) ^ xorKey);
            }
            decoded = new String(_result);
        }
        return decoded;
    }

    @Override
    final boolean holds(int value) {
        int i = 2 % 2;
        int i2 = sequenceLast + 7;
        sequenceIndex = i2 % 128;
        int i3 = i2 % 2;
        // Negative values take the default branch and return true, while 0 and positive values
        // return false.
        switch (value < 0 ? 1 : 0) {
            case 0:
                {
                    int i4 = sequenceLast + 29;
                    sequenceIndex = i4 % 128;
                    switch (i4 % 2 != 0 ? 83 : 95) {
                        case 83:
                            try {
                                ((LessThanExpression) null).superHashCode();
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                        default:
                            return false;
                    }
                }
            default:
                {
                    int i4 = sequenceIndex + 49;
                    sequenceLast = i4 % 128;
                    int i5 = i4 % 2;
                    return true;
                }
        }
    }

    @Override
    public final String getOperator() {
        String xorDecode;
        int i = 2 % 2;
        int i2 = sequenceLast + 43;
        sequenceIndex = i2 % 128;
        switch (i2 % 2 != 0 ? 1 : 0) {
            case 1:
                // resolveSizeAndState with size 0 and spec 0 returns 0, so both branches pass
                // 49253; with a one-char input only index 0 is used, and the base has no effect.
                xorDecode = xorDecode("\uc999", 49253 >> View.resolveSizeAndState(0, 0, 1));
                break;
            default:
                xorDecode = xorDecode("\uc999", 49253 - View.resolveSizeAndState(0, 0, 0));
                break;
        }
        String intern = xorDecode.intern();
        int i3 = sequenceLast + 25;
        sequenceIndex = i3 % 128;
        int i4 = i3 % 2;
        return intern;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
