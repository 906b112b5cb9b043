package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

// The result of a report: its event, message and parameters.
public final class AdResult {
    // The message of a successful report: a hidden string of the SDK that the first commit doesn't hold.
    static String SUCCESSFUL;
    private String event;
    private String message;
    private JSONObject params;

    static AdResult success() {
        return new AdResult();
    }

    AdResult setEvent(String event) {
        this.event = event;
        return this;
    }

    AdResult setMessage(String message) {
        this.message = message;
        return this;
    }

    AdResult setParams(JSONObject params) {
        this.params = params;
        return this;
    }

    String getEvent() {
        return event;
    }

    String getMessage() {
        return message;
    }

    JSONObject getParams() {
        return params;
    }
}
