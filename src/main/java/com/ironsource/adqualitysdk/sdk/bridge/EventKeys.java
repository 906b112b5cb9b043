package com.ironsource.adqualitysdk.sdk.bridge;

// The keys that mark an event; hidden strings of the SDK that the first commit doesn't hold (see JsonKeys).
final class EventKeys {
    static String KEY_ID, KEY_TIMESTAMP;
}
