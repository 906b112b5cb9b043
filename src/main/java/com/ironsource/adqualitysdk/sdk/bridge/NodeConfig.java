package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.Map;
import org.json.JSONObject;

// A script node of a session's config: its name, the node it extends, whether it is off, its arguments and its functions.
public final class NodeConfig {
    private final String name;
    private final String parentKey;
    private final boolean disabled;
    private final JSONObject args;
    private final Map<String, ConfigEntry> entries;

    public NodeConfig(String name, String parentKey, boolean disabled, JSONObject args,
            Map<String, ConfigEntry> entries) {
        this.name = name;
        this.parentKey = parentKey;
        this.disabled = disabled;
        this.args = args;
        this.entries = entries;
    }

    public String getName() {
        return name;
    }

    public String getParentKey() {
        return parentKey;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public JSONObject getArgs() {
        return args;
    }

    ConfigEntry getEntry(String name) {
        return entries.get(name);
    }
}
