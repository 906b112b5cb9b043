package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK: the answer to a Graph request, a JSON object or an error.
 */
public class GraphResponse {
    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return error != null ? "error: " + error.getErrorMessage() : String.valueOf(jsonObject);
    }
}
