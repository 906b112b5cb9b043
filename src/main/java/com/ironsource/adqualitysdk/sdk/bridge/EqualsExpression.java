/*
 * Implements the equality node of the expression chain. isZero accepts only 0, isEqualTo compares
 * strings by content, isSameReference compares by identity, and getOperator builds its operator
 * text at run time through decodePairs. Each method steps two static counters modulo 128, and all
 * instances share them. decodePairs keeps its working values in DecodeState's static fields, so
 * every call holds DecodeState.lock, which GreaterOrEqualExpression's decoder also takes.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.SystemClock;
import android.widget.ExpandableListView;

public final class EqualsExpression extends EqualityExpression {
    private static int sequenceIndex = 0;
    private static int sequenceLast = 1;

    /**
     * This table has a single entry, and with gridSize 1 every grid lookup lands on index 0.
     */
    private static final char[] alphabet = {61};

    private static final char gridSize = 1;

    public EqualsExpression(ChainHandler next, ChainHandler fallback) {
        super(next, fallback);
    }

    // Decodes a string encoded with a pairwise grid substitution over the alphabet
    private static String decodePairs(int length, String encodedName, byte shift) {
        // A null string fails with NullPointerException once length is 1 or more, and length 0
        // yields an empty string.
        char[] encoded = encodedName != null ? encodedName.toCharArray() : null;
        String decoded;
        synchronized (DecodeState.lock) {
            final char[] _alphabet = alphabet;
            final char _gridSize = gridSize;
            final char[] _result = new char[length];
            // An odd length decodes its last char alone by subtracting the shift, and the pairs
            // then cover the even prefix; for length 1 only this step runs.
            if (length % 2 != 0) {
                length--;
                _result[length] = (char) (encoded[length] - shift);
            }
            if (length > 1) {
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    DecodeState.charA = encoded[DecodeState.index];
                    DecodeState.charB = encoded[DecodeState.index + 1];
                    if (DecodeState.charA == DecodeState.charB) {
                        _result[DecodeState.index] = (char) (DecodeState.charA - shift);
                        _result[DecodeState.index + 1] = (char) (DecodeState.charB - shift);
                    } else {
                        // With gridSize 1 every column is 0, so any unequal pair takes the
                        // same-column branch.
                        DecodeState.rowA = DecodeState.charA / _gridSize;
                        DecodeState.colA = DecodeState.charA % _gridSize;
                        DecodeState.rowB = DecodeState.charB / _gridSize;
                        DecodeState.colB = DecodeState.charB % _gridSize;
                        if (DecodeState.colA == DecodeState.colB) {
                            // Rows step back one with wraparound; here (row + 1 - 1) % 1 is 0, so
                            // both outputs read _alphabet[0].
                            DecodeState.rowA = (DecodeState.rowA + _gridSize - 1) % _gridSize;
                            DecodeState.rowB = (DecodeState.rowB + _gridSize - 1) % _gridSize;
                            int i5 = (DecodeState.rowA * _gridSize) + DecodeState.colA;
                            int i6 = (DecodeState.rowB * _gridSize) + DecodeState.colB;
                            _result[DecodeState.index] = _alphabet[i5];
                            _result[DecodeState.index + 1] = _alphabet[i6];
                        } else if (DecodeState.rowA == DecodeState.rowB) {
                            DecodeState.colA = (DecodeState.colA + _gridSize - 1) % _gridSize;
                            DecodeState.colB = (DecodeState.colB + _gridSize - 1) % _gridSize;
                            int i7 = (DecodeState.rowA * _gridSize) + DecodeState.colA;
                            int i8 = (DecodeState.rowB * _gridSize) + DecodeState.colB;
                            _result[DecodeState.index] = _alphabet[i7];
                            _result[DecodeState.index + 1] = _alphabet[i8];
                        } else {
                            // When rows and columns both differ, each char keeps its own row and
                            // takes the other char's column.
                            int i9 = (DecodeState.rowA * _gridSize) + DecodeState.colB;
                            int i10 = (DecodeState.rowB * _gridSize) + DecodeState.colA;
                            _result[DecodeState.index] = _alphabet[i9];
                            _result[DecodeState.index + 1] = _alphabet[i10];
                        }
                    }
                    DecodeState.index += 2;
                }
            }
            // The output always has the requested length, so length must not exceed the number of
            // encoded chars.
            decoded = new String(_result);
        }
        return decoded;
    }

    @Override
    final boolean isZero(int value) {
        int i = 2 % 2;
        int i2 = sequenceLast + 17;
        sequenceIndex = i2 % 128;
        int i3 = i2 % 2;
        switch (value == 0 ? 1 : 0) {
            case 0:
                return false;
            default:
                {
                    int i4 = sequenceIndex + 23;
                    sequenceLast = i4 % 128;
                    int i5 = i4 % 2;
                    return true;
                }
        }
    }

    @Override
    final boolean isEqualTo(String first, String second) {
        int i = 2 % 2;
        int i2 = sequenceLast + 17;
        sequenceIndex = i2 % 128;
        int i3 = i2 % 2;
        boolean isEqualTo = first.equals(second);
        int i4 = sequenceLast + 93;
        sequenceIndex = i4 % 128;
        switch (i4 % 2 != 0 ? 1 : 0) {
            case 1:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return isEqualTo;
        }
    }

    @Override
    final boolean isSameReference(Object first, Object second) {
        int i = 2 % 2;
        switch (first == second ? 43 : 62) {
            case 43:
                {
                    int i2 = sequenceLast + 97;
                    sequenceIndex = i2 % 128;
                    int i3 = i2 % 2;
                    return true;
                }
            default:
                {
                    int i5 = sequenceLast + 93;
                    sequenceIndex = i5 % 128;
                    int i6 = i5 % 2;
                    return false;
                }
        }
    }

    @Override
    public final String getOperator() {
        int i = 2 % 2;
        int i2 = sequenceIndex + 105;
        sequenceLast = i2 % 128;
        int i3 = i2 % 2;
        int length = ExpandableListView.getPackedPositionType(0L) + 2;
        long uptimeMillis = SystemClock.uptimeMillis();
        String decodeName = decodePairs(length, "\u00ac\u00ac", (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 110)).intern();
        int i4 = sequenceIndex + 17;
        sequenceLast = i4 % 128;
        int i5 = i4 % 2;
        return decodeName;
    }
}
