package com.ironsource.adqualitysdk.sdk.bridge;

// A value that scripts hold on to.
final class ValueHolder {
    private Object value;

    Object get() {
        return value;
    }
}
