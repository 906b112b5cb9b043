package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONException;
import org.json.JSONObject;

// Builds the JSON of a revenue: whether it counts, its amount, its network and its placement.
final class JsonBuilder {
    private final JSONObject json = new JSONObject();

    void add(boolean enabled) {
        put(JsonKeys.ENABLED, enabled);
    }

    void add(double revenue) {
        put(JsonKeys.REVENUE, revenue);
    }

    void add(String placement) {
        put(JsonKeys.PLACEMENT, placement);
    }

    void addNetwork(String network) {
        put(JsonKeys.NETWORK, network);
    }

    JSONObject build() {
        return json;
    }

    private void put(String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            Logger.error(getClass().getName(), key, e);
        }
    }
}
