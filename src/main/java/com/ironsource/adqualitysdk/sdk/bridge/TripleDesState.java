package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class TripleDesState {
    static final Object monitor = new Object();
    static int counter, index, mask, temp2;
    static char temp;
}
