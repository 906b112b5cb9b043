/*
 * Runs a list of handlers in order as one block statement. For each stage that is an
 * IdentifierExpression, or a HeaderHolder wrapping one, the identifier is reserved in scope before
 * the stage is handled. The block always yields an empty result, because the results of handle are
 * not inspected. toString puts the list between decoded delimiters, and decodeString turns int
 * pairs back into chars through a 16-round Feistel-style cipher on the shared CipherTables state.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public final class StageList extends Statement {
private static int[] keyWords = new int[]{
    };
    private final List<ChainHandler> stages;

    public StageList(List<ChainHandler> stages) {
        this.stages = stages;
    }

    @Override
    public final EvalResult execute(Scope scope, Context2 ctx) {
        // stages must be non-null here; only toString handles a null list.
        for (ChainHandler stage : stages) {
            // Declares the stage's identifier in scope before running it.
            IdentifierExpression declared = (stage instanceof IdentifierExpression)
                    ? (IdentifierExpression) stage
                    : ((stage instanceof HeaderHolder) ? ((HeaderHolder) stage).getExpression() : null);

            if (declared != null) {
                List<String> names;
                // Arrays.asList wraps getIdentifier's result in the List form that reserve takes.
                names = Arrays.asList(declared.getIdentifier());
                scope.reserve(names);
            }

            stage.handle(scope, ctx);
        }
        return new EvalResult(null);
    }

    @Override
    public final String toString() {
        if (stages != null) {
            return decodeString(new int[]{
}, 4).intern() + TextUtils.join(decodeString(new int[]{
}, 2).intern(), stages) + decodeString(new int[]{
}, 1).intern();
        } else {
            return decodeString(new int[]{
}, 5).intern();
        }
    }

    // Decodes an encrypted string constant with a 16-round block cipher.
    private static String decodeString(int[] buffer, int padding) {
        synchronized (CipherTables.lock) {
            char[] output = new char[4];
            char[] buffer1 = new char[buffer.length << 1];
            // Cloned, so the array handed to schedule is never the static table itself.
            int[] key = StageList.keyWords.clone();
            CipherTables.index = 0;

            // Each pass reads two ints, so buffer length must be even, and index moves on by 2.
            while (CipherTables.index < buffer.length) {
                output[0] = (char) (buffer[CipherTables.index] >> 16);
                output[1] = (char) buffer[CipherTables.index];
                output[2] = (char) (buffer[CipherTables.index + 1] >> 16);
                output[3] = (char) buffer[CipherTables.index + 1];
                // For example, the int 0x00010002 splits into chars 1 and 2, which rebuild left as
                // 0x00010002.
                CipherTables.left = (output[0] << 16) + output[1];
                CipherTables.right = (output[2] << 16) + output[3];

                CipherTables.schedule(key);
                for (int i = 0; i < 16; ++i) {
                    CipherTables.left ^= key[i];
                    CipherTables.right = CipherTables.roundFunction(CipherTables.left)
                            ^ CipherTables.right;
                    int swap = CipherTables.left;
                    CipherTables.left = CipherTables.right;
                    CipherTables.right = swap;
                }

                int swap = CipherTables.left;
                CipherTables.left = CipherTables.right;
                CipherTables.right = swap;

                // keyWords needs at least 18 entries: 16 round keys plus these two final words.
                CipherTables.right = CipherTables.right ^ key[16];
                CipherTables.left = CipherTables.left ^ key[17];

                output[0] = (char) (CipherTables.left >>> 16);
                output[1] = (char) CipherTables.left;
                output[2] = (char) (CipherTables.right >>> 16);
                output[3] = (char) CipherTables.right;

                CipherTables.schedule(key);
                // The block at index i fills chars 2i to 2i+3; index 2 writes chars 4 to 7.
                buffer1[CipherTables.index << 1] = output[0];
                buffer1[(CipherTables.index << 1) + 1] = output[1];
                buffer1[(CipherTables.index << 1) + 2] = output[2];
                buffer1[(CipherTables.index << 1) + 3] = output[3];
                CipherTables.index = CipherTables.index + 2;
            }
            // padding is the decoded length, and chars past it are dropped.
            return new String(buffer1, 0, padding);
        }
    }
}
