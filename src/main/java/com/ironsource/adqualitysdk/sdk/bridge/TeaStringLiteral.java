/*
 * Models a script statement that evaluates to an empty-marked result and prints as text decrypted
 * from packed ints. decryptString takes pairs of ints, splits each into two 16-bit halves, and
 * runs the pair through 16 Feistel rounds keyed by a working copy of keyTable, with
 * CipherTables.expandKeys called before and after each block. The CipherTables fields are shared
 * static state, so all of the work runs under CipherTables.lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.ViewConfiguration;

public final class TeaStringLiteral extends Statement {
    private static int stateA = 0;
    private static int stateB = 1;

    /**
     * Never changed here; decryptString clones it, so each call starts from the same key words.
     */
    private static int[] keyTable = {};

    @Override
    public final EvalResult execute(Scope scope, Context2 context) {
        EvalResult result = new EvalResult(null);
        // The value is null; markEmpty sets the flag that tells callers the statement produced
        // nothing.
        result.markEmpty();
        int i = stateA + 91;
        stateB = i % 128;
        int i2 = i % 2;
        return result;
    }

    @Override
    public final String toString() {
        int i = stateB + 5;
        stateA = i % 128;
        int i2 = i % 2;
        // The second argument is the number of decrypted characters to keep.
        String stringValue = decryptString(new int[]{}, (ViewConfiguration.getDoubleTapTimeout() >> 16) + 6).intern();
        int i3 = stateB + 105;
        stateA = i3 % 128;
        int i4 = i3 % 2;
        return stringValue;
    }

    private static String decryptString(int[] input, int outputLength) {
        synchronized (CipherTables.lock) {
            // Initialize arrays and variables
            char[] output = new char[4];
            // Each input int becomes two chars, so n ints give 2n chars.
            char[] decryptedChars = new char[input.length << 1];
            int[] key = keyTable.clone();
            // The index steps by 2, so input must hold an even number of ints; an odd length would
            // make input[index+1] fall outside the array.
            CipherTables.index = 0;

            // Process each pair of integers
            while (CipherTables.index < input.length) {
                // Convert two 32-bit integers to four 16-bit chars
                output[0] = (char) (input[CipherTables.index] >> 16);
                output[1] = (char) input[CipherTables.index];
                output[2] = (char) (input[CipherTables.index + 1] >> 16);
                output[3] = (char) input[CipherTables.index + 1];

                // Combine chars into two 32-bit integers
                CipherTables.left = (output[0] << 16) + output[1];
                CipherTables.right = (output[2] << 16) + output[3];
                // expandKeys runs on the working copy before and after each block, so the key
                // state carries from one block into the next.
                CipherTables.expandKeys(key);

                // Perform 16 Feistel rounds
                for (int i = 0; i < 16; i++) {
                    // Each round xors the left word with key[i], passes it through mix, folds the
                    // result into the right word, and then swaps the halves.
                    CipherTables.right = CipherTables.mix(CipherTables.left ^= key[i]) ^ CipherTables.right;
                    int temp = CipherTables.left;
                    CipherTables.left = CipherTables.right;
                    CipherTables.right = temp;
                }

                // Undo the last swap and apply the final key words
                int temp = CipherTables.left;
                CipherTables.left = CipherTables.right;
                CipherTables.right = temp;
                CipherTables.right ^= key[16];
                CipherTables.left ^= key[17];

                // Split back into four 16-bit chars
                output[0] = (char) (CipherTables.left >>> 16);
                output[1] = (char) CipherTables.left;
                output[2] = (char) (CipherTables.right >>> 16);
                output[3] = (char) CipherTables.right;

                CipherTables.expandKeys(key);

                // Store the decrypted values
                decryptedChars[CipherTables.index << 1] = output[0];
                decryptedChars[(CipherTables.index << 1) + 1] = output[1];
                decryptedChars[(CipherTables.index << 1) + 2] = output[2];
                decryptedChars[(CipherTables.index << 1) + 3] = output[3];

                // Increment index by 2
                CipherTables.index += 2;
            }

            // Convert decrypted characters to string
            String result = new String(decryptedChars, 0, outputLength);
            return result;
        }
    }

}
