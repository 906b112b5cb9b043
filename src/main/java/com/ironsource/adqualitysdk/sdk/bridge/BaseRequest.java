package com.ironsource.adqualitysdk.sdk.bridge;

// A request of the SDK: its type, its name, and what it carries.
public abstract class BaseRequest {
    private final String type;
    private final String name;
    private RequestPayload payload;

    BaseRequest(String type, String name) {
        this.type = type;
        this.name = name;
    }

    final void setPayload(RequestPayload payload) {
        this.payload = payload;
    }
}
