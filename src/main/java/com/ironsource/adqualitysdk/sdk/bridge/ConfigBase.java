/*
 * Holds the source given to init, and json reads through that source.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

// Reads a config from its source.
public abstract class ConfigBase {
    private ConfigSource source;

    final void init(ConfigSource source) {
        this.source = source;
    }

    final ConfigSource source() {
        return source;
    }

    /**
     * Before init, source is null and this throws NullPointerException.
     */
    final JSONObject json() {
        return source.getJson();
    }
}
