package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class TeaStringState {
    static final Object lock = new Object();
    static int index;
}
