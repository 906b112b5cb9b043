package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class DecodeState {
    static final Object LOCK = new Object();
    static final Object lock = new Object();
    static int c1, c2, charA, charB, col1, col2, colA, colB, counter, first, firstCol, firstRow, index, key, m, pos, previous, r1, r2, row1, row2, rowA, rowB, second, secondCol, secondRow;
    static char current;
}
