package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class StreamCipherState {
    static final Object lock = new Object();
    static int index, offset;
    static char[] expand(long seed, char[] data, int n) { return data; }
}
