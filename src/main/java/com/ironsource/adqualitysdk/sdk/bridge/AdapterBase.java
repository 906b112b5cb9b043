package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The adapter for one ad network: the functions it offers scripts, which it builds when it is activated.
public abstract class AdapterBase {
    private final String configKey;
    private String name;
    private Map<String, Handler> handlers;

    public AdapterBase(String configKey) {
        this.configKey = configKey;
    }

    // A function that scripts call by name.
    public interface Handler {
        Object handle(List<Object> args, CallContext context);
    }

    // A class of the network's SDK by name; an adapter that only marks the network as present resolves none.
    Class<?> resolveClass(String name) {
        return null;
    }

    // The functions by name; an adapter that only marks the network as present offers none.
    Map<String, Handler> createHandlers() {
        return new HashMap<>();
    }

    // The network SDK's version as the adapter reads it (none by default), and as it reports it.
    String getSdkVersion() {
        return null;
    }

    String getVersion() {
        return getSdkVersion();
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isSupported() {
        return true;
    }

    public final synchronized void activate() {
        handlers = createHandlers();
    }

    public final synchronized boolean isReady() {
        return handlers != null;
    }

    final synchronized Handler getHandler(String name) {
        return handlers != null ? handlers.get(name) : null;
    }

    public final String getConfigKey() {
        return configKey;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPlacement() {
        return name;
    }
}
