/*
 * Evaluates a logical AND over two child expression nodes and supplies the operator text for this
 * node. handle resolves the left child to a boolean and resolves the right child only when the
 * left is true, then wraps the outcome in an EvalResult. getOperator builds its string by running
 * a two-char literal through decode, which reverses a 16-round cipher over char pairs while
 * holding the lock shared through TeaState.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;

public final class AndExpression extends BinaryExpression {
    private static char keyChar1 = 49888;
    private static char keyChar2 = 21649;
    private static char keyChar3 = 4216;
    private static char keyChar4 = 5727;
    private static int counter = 0;
    private static int stateIndex = 1;

    public AndExpression(ChainHandler left, ChainHandler right) {
        super(left, right);
    }

    @Override
    public final EvalResult handle(Scope scope, Context2 context) {
        // Java's && short-circuits, so when the left side is false the right child's resolve is
        // never called and none of its work or side effects happen.
        return new EvalResult(getLeft().resolve(scope, context).asBoolean() && getRight().resolve(scope, context).asBoolean());
    }

    @Override
    public final String getOperator() {
        int a = 2 % 2;
        int stateIndex2 = stateIndex + 61;
        counter = stateIndex2 % 128;
        int i = stateIndex2 % 2 != 0 ? '-' : '=';
        int alpha = Color.alpha(0);
        // Color.alpha(0) returns 0, so decode keeps 2 chars on the '=' branch and 0 chars on the
        // other; intern() hands back the pooled instance of the result.
        String operator = decode("\u4744\u28e4", i == '=' ? alpha + 2 : alpha * 2).intern();
        int stateIndex3 = counter + 59;
        stateIndex = stateIndex3 % 128;
        int i2 = stateIndex3 % 2;
        return operator;
    }

    // Decrypts an obfuscated string literal with a TEA-style cipher.
    private static String decode(String str, int length) {
        String str2;
        boolean z = str != null;
        char[] s = null;
        if (z) {
            s = str.toCharArray();
        }
        // TeaState.index is a static cursor shared with other decoders, so the loop must run under
        // TeaState.lock; a null str leaves s null and s.length throws NullPointerException, and an
        // odd-length input fails on s[index + 1].
        synchronized (TeaState.lock) {
            char[] chars = new char[s.length];
            TeaState.index = 0;
            char[] v = new char[2];
            while (TeaState.index < s.length) {
                v[0] = s[TeaState.index];
                v[1] = s[TeaState.index + 1];
                int i = 58224;
                // Each of the 16 rounds undoes one mixing step on the char pair, using the four
                // key chars and a round sum i that starts at 58224 and drops by 40503 modulo 65536
                // each round.
                for (int i2 = 0; i2 < 16; i2++) {
                    v[1] = (char) (v[1] - (((((v[0] << 4) + keyChar1) ^ (v[0] + i)) ^ (((char) (v[0] >>> 5)) + keyChar3)) & '\uffff'));
                    v[0] = (char) (v[0] - (((((v[1] << 4) + keyChar4) ^ (v[1] + i)) ^ (((char) (v[1] >>> 5)) + keyChar2)) & '\uffff'));
                    i = (char) ((i - 40503) & 65535);
                }
                chars[TeaState.index] = v[0];
                chars[TeaState.index + 1] = v[1];
                TeaState.index += 2;
            }
            // length trims the decoded chars; a length larger than chars.length makes the String
            // constructor throw.
            str2 = new String(chars, 0, length);
        }
        return str2;
    }
}
