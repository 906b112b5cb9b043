package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class CipherState {
    static final Object guard = new Object();
    static final Object lock = new Object();
    static int i, index, offset, position, prev, step;
    static char last, v, value;
    static char[] prepare(long seed, char[] data, int n) { return data; }
    static char[] prepareBuffer(long seed, char[] data, int n) { return data; }
    static char[] transform(long seed, char[] data, int n) { return data; }
}
