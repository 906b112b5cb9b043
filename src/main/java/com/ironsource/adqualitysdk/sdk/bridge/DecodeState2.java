package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class DecodeState2 {
    static final Object decodeShortLock = new Object();
    static final Object lock = new Object();
    static int charA, charB, colA, colB, count, counter, index, intPosition, key, pos, position, previous, rowA, rowB, step, xorKey;
    static char current;
}
