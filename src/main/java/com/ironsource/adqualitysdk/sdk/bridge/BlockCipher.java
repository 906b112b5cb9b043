package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class BlockCipher {
    static final Object LOCK = new Object();
    static final Object lock = new Object();
    static int index, le, left, ri, right;
    static int f(int value) { return value; }
    static int mix(int value) { return value; }
    static void permuteKeys(int[] key) { }
    static int round(int value) { return value; }
    static int roundFunction(int value) { return value; }
    static void rounds(int[] key) { }
    static void schedule(int[] key) { }
    static void updateKey(int[] key) { }
}
