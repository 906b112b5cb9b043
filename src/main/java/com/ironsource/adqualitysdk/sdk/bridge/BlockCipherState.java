package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class BlockCipherState {
    static final Object decodeBlockLock = new Object();
    static final Object lock = new Object();
    static int index, left, position, right;
    static int roundFunction(int value) { return value; }
    static void scheduleKeys(int[] key) { }
    static void transformKeys(int[] key) { }
}
