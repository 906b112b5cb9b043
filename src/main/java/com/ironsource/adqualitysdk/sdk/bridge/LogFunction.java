/*
 * Turns bridge script arguments into an error report passed to ErrorReporter.report. Argument 0 is
 * a message string and argument 1 a Throwable. A second tag is built from the context's log tag, a
 * decoded constant and the hex hash of the message. Optional argument 2 is either a JSONObject of
 * extra data or a Boolean flag; after a JSONObject, a Boolean may follow at index 3. unscramble
 * produces the constant under a lock on shared CipherState.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.ViewConfiguration;

import java.util.List;

import org.json.JSONObject;

public final class LogFunction extends BaseFunction {
    private static int index = 0;
    private static int offset = 1;
    private static long mod = 0;
    private static int salt = 0;
    private static char xor = '\ucfb4';

    /**
     * Always returns null; its only effect is the report.
     */
    public static Object logEvent(Context2 ctx, List<Object> args) {
        int i = 0;
        boolean z;
        JSONObject jSONObject;
        String stringArg = getArg(args, 0, String.class);
        // The message's hashCode() is appended as hex, e.g. message "x" has hash 120, which
        // appends "78".
        String stringBuilder = new StringBuilder().append(ctx.getLogTag())
                .append(unscramble((char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 19350), "\000\000\000\000", "", "", 616894783 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())
                .append(Integer.toHexString(stringArg.hashCode())).toString();
        Throwable th = getArg(args, 1, Throwable.class);
        if (args.size() > 2) {
            // The character only selects the branch: '>' when argument 2 is a JSONObject,
            // otherwise the Boolean-or-nothing branch.
            switch (hasArg(args, 2, JSONObject.class) ? '>' : '6') {
                case '>':
                    jSONObject = getArg(args, 2, JSONObject.class);
                    z = false;
                    if (args.size() > 3) {
                        int i2 = index + 75;
                        offset = i2 % 128;
                        if (i2 % 2 == 0 ? hasArg(args, 2, Boolean.class) : hasArg(args, 3, Boolean.class)) {
                            z = getArg(args, 3, Boolean.class).booleanValue();
                            int i3 = offset + 101;
                            index = i3 % 128;
                        }
                    }
                    break;
                // A non-Boolean argument 2 here leaves the flag false and sends no JSON.
                default:
                    if (hasArg(args, 2, Boolean.class)) {
                        z = getArg(args, 2, Boolean.class).booleanValue();
                    } else {
                        z = false;
                    }
                    jSONObject = null;
                    break;
            }
            ErrorReporter.report(ctx.getLogTag(), stringArg, stringBuilder, th, jSONObject, z);
            int i2 = index + 33;
            offset = i2 % 128;
            if (i2 % 2 == 0) {
                i = 3 / 5;
            }
        } else {
            // With only two arguments, the report carries no extra data and a false flag.
            ErrorReporter.report(ctx.getLogTag(), stringArg, stringBuilder, th, null, false);
        }
        return null;
    }

    // Decodes an obfuscated string with a seeded rolling key
    private static String unscramble(char seed, String factorBytes, String keyBytes, String dataBytes, int sbVal) {
        String decryptedString;
        char[] dataChars = dataBytes != null ? dataBytes.toCharArray() : null;
        char[] keyChars = keyBytes != null ? keyBytes.toCharArray() : null;
        char[] factorChars = factorBytes != null ? factorBytes.toCharArray() : null;
        // Position and the last key value are static CipherState fields, so the lock stops
        // concurrent decodes from interleaving.
        synchronized (CipherState.lock) {
            // Working copies are changed as the key rolls forward.
            char[] key = keyChars.clone();
            char[] factor = factorChars.clone();
            key[0] = (char) (seed ^ key[0]);
            factor[2] += (char) sbVal;
            int length = dataChars.length;
            char[] cArr = new char[length];
            CipherState.position = 0;
            while (CipherState.position < length) {
                int pos1 = (CipherState.position + 2) % 4;
                int pos2 = (CipherState.position + 3) % 4;
                // Each step combines the current key char times 32718 with a factor char, modulo
                // 65535. The quotient becomes the next factor entry and the new value replaces a
                // slot in the four-char key ring.
                CipherState.last = (char) ((key[CipherState.position % 4] * 32718 + factor[pos1]) % 65535);
                factor[pos2] = (char) ((key[pos2] * 32718 + factor[pos1]) / 65535);
                key[pos2] = CipherState.last;
                // The output char is the rolled key XORed with the input char and the static mod,
                // salt and xor values.
                cArr[CipherState.position] = (char) (int) (key[pos2] ^ dataChars[CipherState.position] ^ mod ^ salt ^ xor);
                CipherState.position++;
            }
            decryptedString = new String(cArr);
        }
        return decryptedString;
    }
}
