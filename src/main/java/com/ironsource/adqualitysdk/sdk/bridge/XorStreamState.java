package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class XorStreamState {
    static final Object lock = new Object();
    static int position, step;
    static char[] prepare(long seed, char[] data, int n) { return data; }
}
