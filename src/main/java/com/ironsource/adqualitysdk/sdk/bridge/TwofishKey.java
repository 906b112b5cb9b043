package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class TwofishKey {
    static final Object guard = new Object();
    static int index, left, right;
    static int f(int value) { return value; }
    static void setupSBoxes(int[] key) { }
}
