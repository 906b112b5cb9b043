package com.ironsource.adqualitysdk.sdk.bridge;

// State of the string-hiding layer: the lock and the scratch fields its callers use. It transforms nothing.
final class ConfigLoader {
    static final Object flagLock = new Object();
    static int indexFlag;
    static char headFlag;
}
