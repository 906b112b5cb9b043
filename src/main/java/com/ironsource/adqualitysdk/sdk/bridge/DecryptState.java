package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class DecryptState {
    static final Object LOCK = new Object();
    static final Object lock = new Object();
    static int index, offset, position, temp;
    static char[] decrypt(long seed, char[] data, int n) { return data; }
    static char[] prepare(long seed, char[] data, int n) { return data; }
    static char[] transform(long seed, char[] data, int n) { return data; }
}
