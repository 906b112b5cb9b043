package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

// Takes the SDK's named events.
public interface EventDispatcher {
    void dispatch(String event, JSONObject data);
}
