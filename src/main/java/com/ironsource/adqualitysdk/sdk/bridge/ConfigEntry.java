package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;
import org.json.JSONObject;

// A script function of a config: its name and its body as the config gives it.
public final class ConfigEntry {
    private final String name;
    private final String id;

    public ConfigEntry(String configKey, String name, String id, JSONObject body, ConfigEntry previous) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    // The body is compiled into statements by the SDK's script parser, which reads it under keys the SDK hides;
    // that parser is not in the first commit, so a run stops here.
    public EvalResult dispatch(Scope scope, Context2 context, List<Object> args) {
        throw new UnsupportedOperationException("the script parser is missing");
    }
}
