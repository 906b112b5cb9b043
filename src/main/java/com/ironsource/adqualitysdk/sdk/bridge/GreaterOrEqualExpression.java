package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;

public final class GreaterOrEqualExpression extends ComparisonExpression {
    private static int sequenceIndex = 0;
    private static int sequenceLast = 1;
    private static final char[] alphabet = {'>', '=', '?', '@'};
    private static final char gridSize = 2;

    public GreaterOrEqualExpression(ChainHandler next, ChainHandler fallback) {
        super(next, fallback);
    }

    // Decodes a string encoded with a pairwise grid substitution over the alphabet
    private static String decodePairs(int length, String encodedName, byte shift) {
        char[] encoded = encodedName != null ? encodedName.toCharArray() : null;
        String decoded;
        synchronized (DecodeState.lock) {
            final char[] _alphabet = alphabet;
            final char _gridSize = gridSize;

            final char[] _result = new char[length];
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
                        DecodeState.rowA = DecodeState.charA / _gridSize;
                        DecodeState.colA = DecodeState.charA % _gridSize;
                        DecodeState.rowB = DecodeState.charB / _gridSize;
                        DecodeState.colB = DecodeState.charB % _gridSize;
                        if (DecodeState.colA == DecodeState.colB) {
                            DecodeState.rowA = (DecodeState.rowA + _gridSize - 1) % _gridSize;
                            DecodeState.rowB = (DecodeState.rowB + _gridSize - 1) % _gridSize;
                            int i4 = (DecodeState.rowA * _gridSize) + DecodeState.colA;
                            int i5 = (DecodeState.rowB * _gridSize) + DecodeState.colB;
                            _result[DecodeState.index] = _alphabet[i4];
                            _result[DecodeState.index + 1] = _alphabet[i5];
                        } else if (DecodeState.rowA == DecodeState.rowB) {
                            DecodeState.colA = (DecodeState.colA + _gridSize - 1) % _gridSize;
                            DecodeState.colB = (DecodeState.colB + _gridSize - 1) % _gridSize;
                            int i6 = (DecodeState.rowA * _gridSize) + DecodeState.colA;
                            int i7 = (DecodeState.rowB * _gridSize) + DecodeState.colB;
                            _result[DecodeState.index] = _alphabet[i6];
                            _result[DecodeState.index + 1] = _alphabet[i7];
                        } else {
                            int i8 = (DecodeState.rowA * _gridSize) + DecodeState.colB;
                            int i9 = (DecodeState.rowB * _gridSize) + DecodeState.colA;
                            _result[DecodeState.index] = _alphabet[i8];
                            _result[DecodeState.index + 1] = _alphabet[i9];
                        }
                    }
                    DecodeState.index += 2;
                }
            }
            decoded = new String(_result);
        }
        return decoded;
    }

    @Override
    final boolean holds(int value) {
        int i = 2 % 2;
        int i2 = sequenceIndex + 47;
        sequenceLast = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 0:
                {
                    if (value >= 0) {
                        int i3 = sequenceLast + 117;
                        sequenceIndex = i3 % 128;
                        switch (i3 % 2 != 0 ? 12 : 84) {
                            case 12:
                                try {
                                    ((GreaterOrEqualExpression) null).superHashCode();
                                    throw null;
                                } catch (Throwable e) {
                                    throw e;
                                }
                            default:
                                return true;
                        }
                    }
                    int i3 = sequenceIndex + 77;
                    sequenceLast = i3 % 128;
                    switch (i3 % 2 == 0 ? 89 : 5) {
                        case 89:
                            try {
                                int i4 = 34 / 0;
                                return false;
                            } catch (Throwable e) {
                                throw e;
                            }
                        default:
                            return false;
                    }
                }
            default:
                try {
                    ((GreaterOrEqualExpression) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final String getOperator() {
        int i = 2 % 2;
        int i2 = sequenceIndex + 59;
        sequenceLast = i2 % 128;
        int length;
        byte shift;
        switch (i2 % 2 == 0 ? 28 : 5) {
            case 5:
                length = TextUtils.indexOf("", '0', 0, 0) + 3;
                shift = (byte) (64 - (android.os.Process.myTid() >> 22));
                break;
            default:
                length = TextUtils.indexOf("", 'Y', 1, 0) + 3;
                shift = (byte) (43 / (android.os.Process.myTid() + 126));
                break;
        }
        return decodePairs(length, "\u0001\0", shift).intern();
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
