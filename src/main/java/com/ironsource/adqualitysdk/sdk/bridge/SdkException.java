/*
 * An SDK exception that records where it happened. Both constructors pass the message and cause to
 * BaseSdkException, together with an ErrorInfo built from the context's environment value, its
 * session key and the scope. getType returns a string produced by decrypt from this class's
 * encodedChars, interned so that equal strings share one instance. decrypt copies a slice of
 * chars, may undo a running-difference step, rotate or reverse the chars, and may shift them, all
 * under BitState.lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public class SdkException extends BaseSdkException {
    // Opaque counters: evenState is always left even and oddState odd, so the throwing branch is not taken.
    private static int evenState = 0;
    private static int oddState = 1;
    private static char[] encodedChars = {};

    public SdkException(Context2 context, Scope scope, String message) {
        // Delegates with a null cause.
        this(context, scope, message, null);
    }

    public SdkException(Context2 context, Scope scope, String message, Throwable cause) {
        // ErrorInfo is built while the super arguments are evaluated, so a null context,
        // environment or session throws before BaseSdkException runs.
        super(message, new ErrorInfo(context.getEnvironment().getValue(), context.getSession().getKey(), scope), cause);
    }

    @Override
    public String getType() {
        int i = 2 % 2;
        // oddState + 123 and oddState + 95 are both even, so evenState stays even and case 1 falls
        // to the default return.
        int step = oddState + 123;
        evenState = step % 128;
        int parity = step % 2;
        String value = decrypt("",
                new int[]{}, false).intern();
        int nextStep = oddState + 95;
        evenState = nextStep % 128;
        switch (nextStep % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    int fail = 56 / 0;
                    return value;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return value;
        }
    }

    // spec holds offset, length, shift and rotation; bits toggle the low bit of each char.
    private static String decrypt(String str, int[] spec, boolean reverse) {
        try {
            // ISO-8859-1 turns str into one byte per char. A null str skips the bit step below.
            byte[] bits = (byte[]) (str != null ? str.getBytes("ISO-8859-1") : str);
            String result;
            synchronized (BitState.lock) {
                int offset = spec[0];
                int length = spec[1];
                int shift = spec[2];
                int rotation = spec[3];
                char[] source = SdkException.encodedChars;
                char[] chars = new char[length];
                // offset + length must lie within encodedChars, or System.arraycopy throws.
                System.arraycopy(source, offset, chars, 0, length);
                if (bits != null) {
                    char[] decoded = new char[length];
                    BitState.index = 0;
                    char previous = '\0';
                    while (BitState.index < length) {
                        if (bits[BitState.index] == 1) {
                            // Each output char is twice the input char plus its bit, minus the
                            // previous output. For example, input 3 with bit 1 after a previous
                            // output of 2 gives 3*2+1-2 = 5.
                            decoded[BitState.index] = (char) ((chars[BitState.index] << 1) + 1 - previous);
                        } else {
                            decoded[BitState.index] = (char) ((chars[BitState.index] << 1) - previous);
                        }
                        previous = decoded[BitState.index];
                        BitState.index++;
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    // Rotates left by rotation. With length 5 and rotation 2, "abcde" becomes
                    // "cdeab".
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    BitState.index = 0;
                    while (BitState.index < length) {
                        reversed[BitState.index] = chars[length - BitState.index - 1];
                        BitState.index++;
                    }
                    chars = reversed;
                }
                // Subtracts spec[2], the same value as shift, from every char.
                if (shift > 0) {
                    BitState.index = 0;
                    while (BitState.index < length) {
                        chars[BitState.index] = (char) (chars[BitState.index] - spec[2]);
                        BitState.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
