package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class CharCipher {
    static final Object LOCK = new Object();
    static final Object lock = new Object();
    static int current, index, shift, temp;
}
