/*
 * Probes for the Chartboost class: getName and getKey rebuild strings from charTable with
 * decodeRotated, and createChecker wraps the key in a StateHandler. decodeRotated copies a slice
 * of the table and can rebuild it from a bit string. It then rotates the slice, reverses it and
 * shifts it down, in that order, each step optional. The cursor and nextCursor counters are
 * rewritten on every call. In getName their parity decides whether the slice is reversed, so the
 * name can depend on which methods ran before.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import com.chartboost.sdk.Chartboost;

public final class ChartboostProvider extends SdkProbe {
    // Counters that only drive the opaque branches below.
    private static int cursor = 0;
    private static int nextCursor = 1;
    /**
     * Shared source table; decodeRotated copies start..start+length from it, so those params must
     * stay within its bounds or arraycopy throws.
     */
    private static char[] charTable = {};

    @Override
    public final String getName() {
        int ignored = 2 % 2;
        int step = nextCursor + 23;
        cursor = step % 128;
        String decoded;
        // With nextCursor at its initial 1, step is 24, which is even, so case 7 decodes without
        // reversing; an odd step reverses the result.
        switch (step % 2 != 0 ? 32 : 7) {
            case 7:
                decoded = decodeRotated("",
                        new int[]{}, false);
                break;
            default:
                decoded = decodeRotated("",
                        new int[]{}, true);
                break;
        }
        String name = decoded.intern();
        int step2 = nextCursor + 109;
        cursor = step2 % 128;
        switch (step2 % 2 != 0 ? 97 : 13) {
            case 97:
                try {
                    int fault = 41 / 0;
                    return name;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return name;
        }
    }

    @Override
    public final Class getTargetClass() {
        int ignored = 2 % 2;
        int step = nextCursor + 95;
        cursor = step % 128;
        int parity = step % 2;
        Class<Chartboost> target = Chartboost.class;
        int step2 = cursor + 9;
        nextCursor = step2 % 128;
        int parity2 = step2 % 2;
        return target;
    }

    @Override
    public final AdapterBase createChecker() {
        int ignored = 2 % 2;
        // getKey runs here, so building a checker decodes the key again.
        StateHandler stateHandler = new StateHandler(getKey());
        int step = nextCursor + 71;
        cursor = step % 128;
        int parity = step % 2;
        return stateHandler;
    }

    @Override
    public final String getKey() {
        int ignored = 2 % 2;
        int step = nextCursor + 101;
        cursor = step % 128;
        int parity = step % 2;
        String key = decodeRotated("", new int[]{}, false).intern();
        int step2 = nextCursor + 105;
        cursor = step2 % 128;
        int parity2 = step2 % 2;
        return key;
    }

    // params: start in the table, length, value to subtract, rotation.
    private static String decodeRotated(String encoded, int[] params, boolean reverse) {
        try {
            // getBytes(String) declares UnsupportedEncodingException, which is why the body sits
            // in a try that rethrows through sneakyThrow.
            byte[] bits = (byte[]) (encoded != null ? encoded.getBytes("") : encoded);
            String result;
            synchronized (BitState.decodeBitLock) {
                // params must hold at least four entries, or indexing throws.
                int start = params[0];
                int length = params[1];
                int subtrahend = params[2];
                int rotation = params[3];
                char[] table = charTable;
                char[] chars = new char[length];
                System.arraycopy(table, start, chars, 0, length);
                if (bits != null) {
                    char[] decoded = new char[length];
                    BitState.shift = 0;
                    char previous = '\0';
                    // Each output char is twice the table char, plus one when the bit is 1, minus
                    // the previous output: table 5, bit 1, previous 3 gives 10 + 1 - 3 = 8. bits
                    // must have at least length entries.
                    while (BitState.shift < length) {
                        if (bits[BitState.shift] == 1) {
                            decoded[BitState.shift] = (char) ((chars[BitState.shift] << 1) + 1 - previous);
                        } else {
                            decoded[BitState.shift] = (char) ((chars[BitState.shift] << 1) - previous);
                        }
                        previous = decoded[BitState.shift];
                        BitState.shift++;
                    }
                    chars = decoded;
                }
                // Rotation moves the first rotation chars to the end: with length 5 and rotation
                // 2, split is 3 and abcde becomes cdeab. A rotation larger than length makes split
                // negative and arraycopy throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    BitState.shift = 0;
                    while (BitState.shift < length) {
                        reversed[BitState.shift] = chars[length - BitState.shift - 1];
                        BitState.shift++;
                    }
                    chars = reversed;
                }
                // The value from params[2] is removed from each char, so 3 turns 'd' into 'a';
                // zero or a negative value skips this step.
                if (subtrahend > 0) {
                    BitState.shift = 0;
                    while (BitState.shift < length) {
                        chars[BitState.shift] = (char) (chars[BitState.shift] - params[2]);
                        BitState.shift++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged while
        // callers see only a RuntimeException return type.
        throw (T) thrown;
    }
}
