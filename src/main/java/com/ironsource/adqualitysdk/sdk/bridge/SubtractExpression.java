/*
 * Implements subtraction for the expression chain: calculate subtracts b from a in the widest type
 * either operand has, and getOperator rebuilds its operator text through rotateDecode.
 * rotateDecode shifts every char, rotates the result, then reverses it, keeping its loop state in
 * CharCipher's static fields under CharCipher.lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.SystemClock;
import android.text.TextUtils;

public final class SubtractExpression extends ArithmeticExpression {
    private static int sequenceIndex = 0;
    private static int sequenceLast = 1;


    /**
     * Every char in rotateDecode has this subtracted as well as the delta added, so the net change
     * is delta - 46.
     */
    private static int offset = 46;


    public SubtractExpression(ChainHandler next, ChainHandler fallback) {
        super(next, fallback);
    }

    // Shifts each char, then optionally rotates and reverses the result
    private static String rotateDecode(int length, boolean reverse, int delta, String encoded, int rotate) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        synchronized (CharCipher.lock) {
            char[] _result = new char[length];
            for (CharCipher.index = 0; CharCipher.index < length; CharCipher.index++) {
                CharCipher.current = chars[CharCipher.index];
                // Char values wrap mod 65536 on narrowing, and length must not exceed the number
                // of encoded chars.
                _result[CharCipher.index] = (char) ((CharCipher.current + delta) - offset);
            }
            // This is a left rotation: for "abcd" with rotate 1 the copies give "bcda", and
            // reverse then gives "adcb". A rotate larger than length makes arraycopy throw, and a
            // rotate equal to length leaves the order unchanged.
            if (rotate > 0) {
                CharCipher.shift = rotate;
                char[] temp = new char[length];
                System.arraycopy(_result, 0, temp, 0, length);
                System.arraycopy(temp, 0, _result, length - CharCipher.shift, CharCipher.shift);
                System.arraycopy(temp, CharCipher.shift, _result, 0, length - CharCipher.shift);
            }
            if (reverse) {
                char[] reversed = new char[length];
                for (CharCipher.index = 0; CharCipher.index < length; CharCipher.index++) {
                    reversed[CharCipher.index] = _result[(length - CharCipher.index) - 1];
                }
                _result = reversed;
            }
            decoded = new String(_result);
        }
        return decoded;
    }

    @Override
    public final Number calculate(Number a, Number b) {
        int i = 2 % 2;
        int i2 = sequenceLast + 109;
        sequenceIndex = i2 % 128;
        int i3 = i2 % 2;
        // A Double operand on either side gives a Double result; otherwise a Long gives a Long,
        // and otherwise the int values are subtracted. Integer 5 - Long 3 gives Long 2, and
        // Integer 5 - Double 0.5 gives Double 4.5. A Float is neither, so Float 2.5 - Integer 1
        // gives Integer 1.
        boolean firstIsDouble = a instanceof Double;
        int selector = 87;
        if (!firstIsDouble) {
            switch (b instanceof Double ? 99 : 98) {
                case 99:
                    break;
                default:
                    {
                        if (!(a instanceof Long) && !(b instanceof Long)) {
                            // int subtraction wraps on overflow, so Integer.MIN_VALUE - 1 gives
                            // Integer.MAX_VALUE.
                            return a.intValue() - b.intValue();
                        }
                        Long longResult = a.longValue() - b.longValue();
                        int i5 = sequenceLast + 87;
                        sequenceIndex = i5 % 128;
                        int i6 = i5 % 2;
                        return longResult;
                    }
            }
        }
        Double doubleResult = a.doubleValue() - b.doubleValue();
        int i7 = sequenceIndex + 99;
        sequenceLast = i7 % 128;
        switch (i7 % 2 == 0 ? 97 : selector) {
            case 87:
                return doubleResult;
            default:
                try {
                    int i8 = 21 / 0;
                    return doubleResult;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final String getOperator() {
        int i = 2 % 2;
        int i2 = sequenceLast + 71;
        sequenceIndex = i2 % 128;
        int i5 = i2 % 2;
        // lastIndexOf finds nothing and gives -1, so one char is decoded. The delta is 92 minus
        // the sign of elapsedRealtime. Thread priorities from -20 to 19 make (0..39 >> 6) + 1
        // equal 1, a rotation equal to the length, which changes nothing.
        int i3 = -TextUtils.lastIndexOf("", '0', 0);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        String intern = rotateDecode(i3, true, 92 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), "\0", (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1).intern();
        int i4 = sequenceLast + 115;
        sequenceIndex = i4 % 128;
        int i6 = i4 % 2;
        return intern;
    }
}
