/*
 * An AdapterBase subclass whose overrides each advance the static counters flowCount and flowStep
 * modulo 128 and branch on the parity of the sum. A method either returns its fixed result or
 * throws from the other branch. Which one happens depends on counter values left by earlier calls
 * on any instance. getSdkVersion gets its name from decode, which transforms character pairs using
 * the four key chars set in the static initializer.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

public final class TypefaceLookup extends AdapterBase
{
    private static int flowCount = 0;
    private static int flowStep = 1;

    public TypefaceLookup(String s)
    {
        super(s);
    }

    @Override
    public final String getSdkVersion()
    {
        int zero = 2 % 2;
        // With the initial flowStep of 1, step is 28, so flowCount becomes 28. returnStep is then
        // 153, which is odd, so the name is returned. An even returnStep reaches throw null, which
        // throws NullPointerException.
        int step = flowStep + 27;
        flowCount = step % 128;
        int stepParity = step % 2;
        // complexToFloat(0) is 0.0, so the sign term adds 0 and decode is asked for 7 characters.
        float complexToFloat = TypedValue.complexToFloat(0);
        String name = decode("",
                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 7).intern();
        int returnStep = flowCount + 125;
        flowStep = returnStep % 128;
        switch (returnStep % 2 != 0 ? 1 : 0) {
            case 1:
                return name;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    final Class resolveClass(String s)
    {
        int zero = 2 % 2;
        int step = flowStep + 65;
        flowCount = step % 128;
        // An odd step divides by zero and rethrows the ArithmeticException. An even step falls
        // through, so the result is null or an exception.
        switch (step % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    int failing = 49 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        int returnStep = flowCount + 37;
        flowStep = returnStep % 128;
        int returnParity = returnStep % 2;
        return null;
    }

    @Override
    public final boolean isEnabled()
    {
        int zero = 2 % 2;
        // flowCount is not changed here, and step and returnStep differ by 4, so they share
        // parity. An odd sum sets enabled to true and returns it. An even sum calls superHashCode
        // on null and throws, so false is never returned.
        int step = flowCount + 39;
        flowStep = step % 128;
        boolean enabled;
        switch (step % 2 == 0 ? 61 : 20) {
            case 61:
                enabled = false;
                break;
            default:
                enabled = true;
                break;
        }
        int returnStep = flowCount + 35;
        flowStep = returnStep % 128;
        switch (returnStep % 2 == 0 ? 25 : 41) {
            case 41:
                return enabled;
            default:
                try {
                    ((TypefaceLookup) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    final Map<String, AdapterBase.Handler> createHandlers()
    {
        int zero = 2 % 2;
        // A new, empty map is returned on every call.
        HashMap<String, AdapterBase.Handler> map = new HashMap<>();
        int step = flowCount + 67;
        flowStep = step % 128;
        int stepParity = step % 2;
        return map;
    }

    // Decodes an obfuscated string with a 16-round TEA-style cipher over character pairs.
    private static String decode(String value, int length) {
        // A null value throws at chars.length. Input is read two chars at a time, so an odd-length
        // input reads past its end.
        char[] chars = (char[]) (value != null ? value.toCharArray() : value);
        String result;
        // The lock serializes use of the shared TeaStringState.index cursor.
        synchronized (TeaStringState.lock) {
            char[] decoded = new char[chars.length];
            TeaStringState.index = 0;
            char[] pair = new char[2];
            while (TeaStringState.index < chars.length) {
                pair[0] = chars[TeaStringState.index];
                pair[1] = chars[TeaStringState.index + 1];
                int sum = 58224;
                // Each round updates the second char from the first, then the first from the new
                // second, mixing in two key chars each time.
                for (int round = 0; round < 16; round++) {
                    pair[1] -= pair[0] + sum ^ (pair[0] << 4) + keyA ^ (pair[0] >>> 5) + keyC;
                    pair[0] -= pair[1] + sum ^ (pair[1] << 4) + keyD ^ (pair[1] >>> 5) + keyB;
                    sum -= 40503;
                }
                decoded[TeaStringState.index] = pair[0];
                decoded[TeaStringState.index + 1] = pair[1];
                TeaStringState.index += 2;
            }
            // Only the first length chars are kept; a length larger than the input throws.
            result = new String(decoded, 0, length);
        }
        return result;
    }

    /**
     * Called on a null reference, this throws NullPointerException before the body runs, which the
     * throwing branches rely on.
     */
    private int superHashCode() {
        return super.hashCode();
    }

    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;

    static 
    {
        keyA = '\u779C';
        keyC = '\uB3F8';
        keyB = '\u2072';
        keyD = '\uBA2B';
    }
}
