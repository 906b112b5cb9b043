/*
 * Wraps a View.OnClickListener so that each click goes first to a ClickHandler and then to the
 * wrapped listener. The handler call runs inside a try block. Any Throwable it raises goes to
 * ErrorReporter with two labels produced by decode and the flag false, and the click is still
 * forwarded afterwards. The static counters and key words are shared by every instance of the
 * class.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;
import android.view.ViewConfiguration;

public final class ClickListenerWrapper extends ListenerDelegate<View.OnClickListener> implements View.OnClickListener {
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * keyA through keyD are the four 16-bit key words in decode's rounds: keyA and keyC mix into
     * key[1], and keyD and keyB mix into key[0].
     */
    private static char keyA = 5498;
    private static char keyB = 15413;
    private static char keyC = 13250;
    private static char keyD = 3923;
    /**
     * Receives every click before the wrapped listener does. It is set once in the constructor.
     */
    private ClickHandler handler;

    public ClickListenerWrapper(View.OnClickListener listener, ClickHandler handler) {
        super(listener);
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        try {
            int i = counterA + 113;
            counterB = i % 128;
            if (i % 2 == 0) {
                handler.handleClick(this, v);
                int i2 = 66 / 0;
            } else {
                handler.handleClick(this, v);
            }
        } catch (Throwable e) {
            ErrorReporter.report(decode("", ((int) (((long) ViewConfiguration.getKeyRepeatDelay()) >> 16)) + 24).intern(), decode("", (((int) ((long) ViewConfiguration.getDoubleTapTimeout())) >> 16) + 28).intern(), e, false);
        }
        // getListener comes from ListenerDelegate. When it is null, the click ends after the
        // handler has seen it.
        if (getListener() != null) {
            int i3 = counterB + 51;
            counterA = i3 % 128;
            getListener().onClick(v);
        }
    }

    // Decodes an obfuscated string constant with a 16-round TEA-style cipher on character pairs.
    private static String decode(String decodedString, int expectedSize) {
        char[] c = decodedString != null ? decodedString.toCharArray() : null;
        synchronized (TeaState.lock) {
            char[] chars = new char[c.length];
            TeaState.index = 0;
            char[] key = new char[2];
            // Characters are consumed in pairs, so the input must have even length, or reading
            // c[index + 1] runs past the end.
            while (TeaState.index < c.length) {
                key[0] = c[TeaState.index];
                key[1] = c[TeaState.index + 1];
                // sum steps down by 40503 on each of the 16 rounds. Because key is a char array,
                // every compound subtraction is truncated back to 16 bits.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    key[1] -= (key[0] + sum) ^ ((key[0] << 4) + keyA) ^ ((key[0] >>> 5) + keyC);
                    key[0] -= (key[1] + sum) ^ ((key[1] << 4) + keyD) ^ ((key[1] >>> 5) + keyB);
                    sum -= 40503;
                }
                chars[TeaState.index] = key[0];
                chars[TeaState.index + 1] = key[1];
                TeaState.index += 2;
            }
            // Only the first expectedSize characters are kept, so expectedSize must not exceed the
            // input length.
            return new String(chars, 0, expectedSize);
        }
    }

    public interface ClickHandler {
        void handleClick(ClickListenerWrapper delegate, View v);
    }
}
