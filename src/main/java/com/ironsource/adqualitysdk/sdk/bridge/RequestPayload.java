package com.ironsource.adqualitysdk.sdk.bridge;

// What a request carries: its key, value, description and code.
final class RequestPayload {
    private final String key;
    private final String value;
    private final String description;
    private final int code;

    RequestPayload(String key, String value, String description, int code) {
        this.key = key;
        this.value = value;
        this.description = description;
        this.code = code;
    }
}
