/*
 * Each put returns the same Builder so calls chain, and toString gives the JSON text of everything
 * put so far.
 */
package com.dh.framework.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON text of an exec call: DHPluginParam.Builder().put(k, v)...toString().
 */
public class DHPluginParam {

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private final JSONObject json = new JSONObject();

        public Builder put(String key, String value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                // Turns the checked JSONException into an unchecked one, so a chain of puts needs
                // no try block.
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }
}
