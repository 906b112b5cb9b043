package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class StringCipher {
    static final Object lock = new Object();
    static int blockIndex, left, right;
    static int mix(int value) { return value; }
    static void setupKeys(int[] key) { }
}
