/*
 * Divides two Number operands, choosing the result type from the operand types. calculate returns
 * a Double when either side is a Double; otherwise, on the path that reaches the checks, it uses
 * long division when either side is a Long and int division for the rest. getOperator decodes a
 * two-char literal with the same cipher routine used by the AND node, under the shared TeaState
 * lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.Gravity;

public final class DivideExpression extends ArithmeticExpression {
    private static char keyChar1 = 5612;
    private static char keyChar2 = 17857;
    private static char keyChar3 = 21300;
    private static char keyChar4 = 52253;
    private static int counter = 0;
    private static int stateIndex = 1;

    public DivideExpression(ChainHandler left, ChainHandler right) {
        super(left, right);
    }

    @Override
    public final Number calculate(Number left, Number right) {
        int a = 2 % 2;
        int stateIndex2 = counter + 69;
        stateIndex = stateIndex2 % 128;
        int i = stateIndex2 % 2;
        // Double wins over any other type: 7.0 and 2 give 3.5, and a zero divisor yields Infinity
        // or NaN instead of throwing.
        switch (left instanceof Double ? 1 : 0) {
            case 0:
                switch (right instanceof Double ? 1 : 0) {
                    case 0:
                        if (!(left instanceof Long)) {
                            int counter2 = stateIndex + 41;
                            counter = counter2 % 128;
                            if (counter2 % 2 != 0) {
                                boolean rightIsLong = right instanceof Long;
                                throw null;
                            }
                            switch (right instanceof Long ? 1 : 0) {
                                case 0:
                                    // Only when neither side is a Long: both values are narrowed
                                    // with intValue(), so 7 / 2 gives 3 and -7 / 2 gives -3,
                                    // truncating toward zero, and a zero divisor throws
                                    // ArithmeticException.
                                    return Integer.valueOf(left.intValue() / right.intValue());
                            }
                        }
                        // Reached when the left is a Long, or when the right is; for example, a
                        // Long 7 over an Integer 2 gives the Long 3.
                        Number valueOf = Long.valueOf(left.longValue() / right.longValue());
                        int stateIndex3 = counter + 51;
                        stateIndex = stateIndex3 % 128;
                        int i2 = stateIndex3 % 2;
                        return valueOf;
                }
        }
        return Double.valueOf(left.doubleValue() / right.doubleValue());
    }

    @Override
    public final String getOperator() {
        String str;
        int a = 2 % 2;
        int stateIndex2 = counter + 55;
        stateIndex = stateIndex2 % 128;
        switch (stateIndex2 % 2 == 0 ? 36 : 97) {
            case 97:
                // Gravity.getAbsoluteGravity(0, 0) returns 0 because 0 has no relative-direction
                // bits, so this branch keeps 1 decoded char and the other keeps 0.
                str = decode("\ue424\ucae5", 1 - Gravity.getAbsoluteGravity(0, 0));
                break;
            default:
                str = decode("\ue424\ucae5", 0 - Gravity.getAbsoluteGravity(0, 0));
                break;
        }
        return str.intern();
    }

    // Decrypts an obfuscated string literal with a TEA-style cipher.
    private static String decode(String str, int length) {
        String str2;
        boolean z = str != null;
        char[] workingKey = null;
        if (z) {
            workingKey = str.toCharArray();
        }
        // The static TeaState.index cursor is shared, so decoding must hold TeaState.lock; a null
        // input throws NullPointerException at workingKey.length.
        synchronized (TeaState.lock) {
            char[] chars = new char[workingKey.length];
            TeaState.index = 0;
            char[] v = new char[2];
            while (TeaState.index < workingKey.length) {
                v[0] = workingKey[TeaState.index];
                v[1] = workingKey[TeaState.index + 1];
                int i = 58224;
                for (int i2 = 0; i2 < 16; i2++) {
                    v[1] = (char) (v[1] - (((((v[0] << 4) + keyChar1) ^ (v[0] + i)) ^ (((char) (v[0] >>> 5)) + keyChar3)) & '\uffff'));
                    v[0] = (char) (v[0] - (((((v[1] << 4) + keyChar4) ^ (v[1] + i)) ^ (((char) (v[1] >>> 5)) + keyChar2)) & '\uffff'));
                    i = (char) ((i - 40503) & 65535);
                }
                chars[TeaState.index] = v[0];
                chars[TeaState.index + 1] = v[1];
                TeaState.index += 2;
            }
            str2 = new String(chars, 0, length);
        }
        return str2;
    }
}
