package com.ironsource.adqualitysdk.sdk.bridge;

// The kind of a user's action, by its number.
final class ActionType {
    private final int value;

    private ActionType(int value) {
        this.value = value;
    }

    static ActionType fromValue(int value) {
        return new ActionType(value);
    }

    Object getValue() {
        return value;
    }
}
