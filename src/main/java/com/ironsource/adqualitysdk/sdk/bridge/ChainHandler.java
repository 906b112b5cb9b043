/*
 * Runs a chain of handlers. resolve calls handle on the current handler, and whenever the result's
 * value is itself a ChainHandler it repeats with that handler, stopping when a result holds
 * something else or is null. buildString joins an array of values into one string, with a decoded
 * separator between items and decoded delimiters around String items. Both use decode, which
 * rebuilds short strings from encodedChars under XorState.lock. Both also step the static
 * evenState/oddState pair, whose parity selects which branch runs.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Subclasses supply handle, and resolve is final, so the way the chain is followed stays the same
 * for every subclass.
 */
public abstract class ChainHandler {
    // Opaque counters: evenState is always left even and oddState odd, so the throwing branches are not taken.
    private static int evenState = 0;
    private static int oddState = 1;
    /**
     * This is the source for decode. Each call reads chars offset through offset+length-1, so
     * offset+length must not exceed 3.
     */
    private static char[] encodedChars = {'\u3292', '\u996c', '\u687e'};
    /**
     * The key is multiplied by the char position, so each position gets a different mask. Only the
     * low 16 bits survive the char cast.
     */
    private static long xorKey = 7287536451586993138L;

    /**
     * Returns the result of one step. A result whose value is another ChainHandler makes resolve
     * continue with that handler, and a null result makes resolve return null.
     */
    public abstract EvalResult handle(Scope scope, Context2 context);

    // Follows the chain while a handler's result holds another handler.
    public final EvalResult resolve(Scope scope, Context2 context) {
        int i = 2 % 2;
        // Starts from this handler. The variable is replaced each time a result's value is a
        // handler, so a chain that points back to an earlier handler never ends.
        ChainHandler handler = this;
        while (true) {
            EvalResult result = handler.handle(scope, context);
            // A null result takes case 43. Its break leaves only the switch, so control reaches
            // the return at the bottom and resolve returns null.
            switch (result != null ? 74 : 43) {
                case 43:
                    break;
                default:
                    // Any value that is not a ChainHandler, including a null value, ends the loop,
                    // and the whole result is returned.
                    switch (result.getValue() instanceof ChainHandler ? 3 : 95) {
                        case 95:
                            return result;
                        default:
                            {
                                // With evenState at 0, step is 119, which is odd, so parity is 1
                                // and case 0 below moves to the next handler; oddState becomes
                                // 119.
                                int step = evenState + 119;
                                oddState = step % 128;
                                int parity = step % 2;
                                int next = 1;
                                switch (parity == 0 ? 1 : 0) {
                                    case 0:
                                        {
                                            handler = (ChainHandler) result.getValue();
                                            int nextStep = evenState + 69;
                                            oddState = nextStep % 128;
                                            if (nextStep % 2 == 0) {
                                                next = 0;
                                            }
                                            // next stays 1 in the usual case, because nextStep is
                                            // 0 + 69 = 69, which is odd. The only label is
                                            // default, so the loop continues either way.
                                            switch (next) {
                                                default:
                                                    continue;
                                            }
                                        }
                                    default:
                                        {
                                            ChainHandler nextHandler = (ChainHandler) result.getValue();
                                            try {
                                                throw null;
                                            } catch (Throwable e) {
                                                throw e;
                                            }
                                        }
                                }
                            }
                    }
            }
            // Reached only after a null result.
            return result;
        }
    }

    /**
     * Joins values in order. An empty array gives an empty string, and non-String items go through
     * StringBuilder.append(Object), so null items appear as "null".
     */
    static String buildString(Object[] values) {
        int i = 2 % 2;
        StringBuilder builder = new StringBuilder();
        int length = values.length;
        int first = 1;
        int index = 0;
        while (true) {
            switch (index < length ? 0 : 1) {
                case 1:
                    return builder.toString();
                default:
                    {
                        // oddState is odd, so step is even and this normal branch runs. evenState
                        // takes step modulo 128, which keeps it even.
                        int step = oddState + 71;
                        evenState = step % 128;
                        if (step % 2 == 0) {
                            Object value = values[index];
                            // first is 1 only for the opening item, so the decoded separator goes
                            // before every item except the first.
                            switch (first == 0 ? 87 : 84) {
                                case 87:
                                    {
                                        builder.append(decode((char) ((android.os.Process.getThreadPriority(0) + 20 >> 6)
                                                + 12990), ViewConfiguration.getMaximumFlingVelocity() >> 16,
                                                1 - TextUtils.indexOf("", '0')).intern());
                                        break;
                                    }
                                default:
                                    break;
                            }
                            // String items are written between two decoded delimiters, and all
                            // other items are written bare.
                            if (value instanceof String) {
                                int quoteStep = oddState + 31;
                                evenState = quoteStep % 128;
                                int quoteParity = quoteStep % 2;
                                builder.append(decode((char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 26716),
                                        android.os.Process.getGidForName("") + 3, -16777215 - Color.rgb(0, 0, 0))
                                        .intern());
                                builder.append(value);
                                builder.append(decode((char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 26716),
                                        2 - View.MeasureSpec.getSize(0),
                                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1).intern());
                                int endStep = oddState + 75;
                                evenState = endStep % 128;
                                switch (endStep % 2 != 0 ? 93 : 35) {
                                    default:
                                        break;
                                }
                            } else {
                                builder.append(value);
                            }
                            index++;
                            // Cleared after the first item so that every later item gets the
                            // separator.
                            first = 0;
                            continue;
                        }
                        Object value = values[index];
                        try {
                            throw null;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
            }
        }
    }

    // XORs a slice of the embedded chars with a position-based key.
    private static String decode(char key, int offset, int length) {
        String result;
        // XorState.index is a shared static counter, so the whole loop runs under XorState.lock to
        // stop concurrent calls from overwriting it.
        synchronized (XorState.lock) {
            char[] chars = new char[length];
            XorState.index = 0;
            while (XorState.index < length) {
                // Position i, counting from 0, takes encodedChars[offset+i] XOR i*xorKey XOR key,
                // cut to 16 bits by the char cast. At i=0 only key masks the char.
                chars[XorState.index] = (char) (int) (encodedChars[XorState.index + offset] ^ XorState.index * xorKey ^ key);
                XorState.index++;
            }
            result = new String(chars);
        }
        return result;
    }
}
