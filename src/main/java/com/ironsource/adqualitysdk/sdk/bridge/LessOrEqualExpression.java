/*
 * Implements the less-or-equal comparison node: holds is true for 0 and below, and getOperator
 * rebuilds its operator text with reverseDecode, a table lookup that walks the input from its end.
 * reverseDecode chooses its input form through static flags and holds CharArrayCipher.lock,
 * because its index and length live in CharArrayCipher's static fields. Any exception it raises,
 * including the checked UnsupportedEncodingException, leaves unwrapped through sneakyThrow.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;

public final class LessOrEqualExpression extends ComparisonExpression {
    private static int sequenceIndex = 0;
    private static int sequenceLast = 1;

    /**
     * Both flags start true, so the byte path runs first, and the char and int paths are reached
     * only if these flags change.
     */
    private static boolean useChars = true;
    private static boolean useBytes = true;

    private static int mask = 255;

    /**
     * The table has two entries, so every computed index must be 0 or 1 or the lookup throws; mask
     * is then subtracted from the entry found.
     */
    private static final char[] table = {315, 316};


    public LessOrEqualExpression(ChainHandler next, ChainHandler fallback) {
        super(next, fallback);
    }

    @Override
    final boolean holds(int value) {
        int i = 2 % 2;
        // Returns true for a value of 0 or below; positives give false.
        switch (value <= 0 ? 91 : 25) {
            case 25:
                return false;
            default:
                {
                    int i2 = sequenceLast + 123;
                    sequenceIndex = i2 % 128;
                    if (i2 % 2 != 0) {
                    }
                    int i3 = sequenceLast + 33;
                    sequenceIndex = i3 % 128;
                    switch (i3 % 2 != 0 ? 26 : 79) {
                        case 26:
                            try {
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                        default:
                            return true;
                    }
                }
        }
    }

    @Override
    public final String getOperator() {
        int i = 2 % 2;
        int i2 = sequenceLast + 11;
        sequenceIndex = i2 % 128;
        int i3 = i2 % 2;
        // View.MeasureSpec.getMode(0) is 0, so the shift is 127; the text is given as the byte
        // source and the other inputs are null.
        String reverseDecode = reverseDecode(null, 127 - View.MeasureSpec.getMode(0), null, "\u0082\u0081").intern();
        int i4 = sequenceLast + 35;
        sequenceIndex = i4 % 128;
        int i5 = i4 % 2;
        return reverseDecode;
    }

    // Maps each encoded value through the table in reverse order
    private static String reverseDecode(String encodedText, int shift, int[] encoded, String encodedStr) {
        try {
            // ISO-8859-1 maps each char up to 0xFF to one byte, and Java bytes are signed, so
            // chars from 0x80 up read as negative; adding the shift brings them into the table's
            // range.
            byte[] encodedBytes = encodedStr != null ? encodedStr.getBytes("ISO-8859-1") : null;
            char[] encodedChars = encodedText != null ? encodedText.toCharArray() : null;
            String decoded;
            synchronized (CharArrayCipher.lock) {
                final char[] _table = table;
                final int _mask = mask;
                if (useBytes) {
                    char[] _result = new char[CharArrayCipher.length = encodedBytes.length];
                    CharArrayCipher.index = 0;
                    while (CharArrayCipher.index < CharArrayCipher.length) {
                        // Output position i reads input position length - 1 - i, so the last byte
                        // yields the first char; this path adds the shift, while the other two
                        // paths subtract it.
                        _result[CharArrayCipher.index] = (char) (_table[encodedBytes[(CharArrayCipher.length - 1) - CharArrayCipher.index] + shift] - _mask);
                        CharArrayCipher.index++;
                    }
                    return new String(_result);
                }
                if (useChars) {
                    char[] _result = new char[CharArrayCipher.length = encodedChars.length];
                    CharArrayCipher.index = 0;
                    while (CharArrayCipher.index < CharArrayCipher.length) {
                        _result[CharArrayCipher.index] = (char) (_table[encodedChars[(CharArrayCipher.length - 1) - CharArrayCipher.index] - shift] - _mask);
                        CharArrayCipher.index++;
                    }
                    return new String(_result);
                }
                char[] _result = new char[CharArrayCipher.length = encoded.length];
                CharArrayCipher.index = 0;
                while (CharArrayCipher.index < CharArrayCipher.length) {
                    _result[CharArrayCipher.index] = (char) (_table[encoded[(CharArrayCipher.length - 1) - CharArrayCipher.index] - shift] - _mask);
                    CharArrayCipher.index++;
                }
                decoded = new String(_result);
            }
            return decoded;
        } catch (Throwable th) {
            // A NullPointerException from a null input on the chosen path escapes here unchanged.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as it is, and the RuntimeException
        // return type lets callers write throw sneakyThrow(...) with no return after it.
        throw (T) thrown;
    }
}
