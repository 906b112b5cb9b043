/*
 * Models a script statement that evaluates to a done-marked result and prints as decrypted text.
 * decryptString has CipherState.prepare build a char array from the key, the input and a length.
 * Each char from position 4 on is then xored with one of the first four chars and with its offset
 * times cipherKey, and those first four chars are dropped from the result.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.KeyEvent;

public final class XorStringLiteral extends Statement {
    private static int stateA = 0;
    private static int stateB = 1;

    /**
     * Used both by CipherState.prepare and as the per-position multiplier in the xor step.
     */
    private static long cipherKey = 7859804800989236600L;

    @Override
    public final EvalResult execute(Scope scope, Context2 context) {
        EvalResult result = new EvalResult(null);
        // The value is null; markDone sets the flag that callers read as completion.
        result.markDone();
        int i = stateB + 105;
        stateA = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        return result;
    }

    @Override
    public final String toString() {
        int i = stateB + 49;
        stateA = i % 128;
        int deadChar;
        // The counter parity picks which getDeadChar call supplies the length argument.
        if (i % 2 != 0) {
            deadChar = KeyEvent.getDeadChar(1, 0);
        } else {
            deadChar = KeyEvent.getDeadChar(0, 0);
        }
        String stringValue = decryptString("", deadChar).intern();
        int i3 = stateA + 117;
        stateB = i3 % 128;
        int i4 = i3 % 2;
        return stringValue;
    }

    private static String decryptString(String input, int hashLength) {
        // A null input passes a null array on to prepare.
        char[] inputChars = null;
        if (input != null) {
            inputChars = input.toCharArray();
        }

        String decryptedString;
        synchronized (CipherState.lock) {
            char[] encryptedChars = CipherState.prepare(cipherKey, inputChars, hashLength);
            // Characters from index 4 on are xor-ed with one of the first four and the position times the key
            CipherState.index = 4;
            while (CipherState.index < encryptedChars.length) {
                // Example: at position 6 the offset is 2, so the char is xored with char 2 and
                // with 2*cipherKey, and the cast keeps the low 16 bits.
                CipherState.offset = CipherState.index - 4;
                encryptedChars[CipherState.index] = (char) (int) (encryptedChars[CipherState.index]
                        ^ encryptedChars[CipherState.index % 4]
                        ^ CipherState.offset * cipherKey);
                CipherState.index++;
            }
            // The first four chars serve only as xor material, so the result has length minus four
            // chars.
            decryptedString = new String(encryptedChars, 4, encryptedChars.length - 4);
        }
        return decryptedString;
    }
}
