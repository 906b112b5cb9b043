/*
 * Holds a config's JSON, two name lists and two integers, all fixed at construction. The getters
 * return the stored references as they are, so a caller that changes a returned list changes it
 * for every reader.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;
import org.json.JSONObject;

// A config and the names, count and limit it gives.
public final class ConfigSource {
    private final JSONObject json;
    private final List<String> names;
    private final List<String> extraNames;
    private final int count;
    private final int limit;

    public ConfigSource(JSONObject json, List<String> names, List<String> extraNames, int count, int limit) {
        this.json = json;
        this.names = names;
        this.extraNames = extraNames;
        this.count = count;
        this.limit = limit;
    }

    /**
     * Package-private; ConfigBase.json reads the config through it.
     */
    JSONObject getJson() {
        return json;
    }

    public List<String> getNames() {
        return names;
    }

    public List<String> getExtraNames() {
        return extraNames;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }
}
