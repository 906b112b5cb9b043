package com.ironsource.adqualitysdk.sdk.bridge;

// An adapter's entry in the registry: its name and its state.
final class RegistryEntry {
    private final String value;
    private int state = State.PENDING;

    RegistryEntry(String value) {
        this.value = value;
    }

    String getValue() {
        return value;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    static final class State {
        static final int PENDING = 0;
        static final int READY = 1;
    }
}
