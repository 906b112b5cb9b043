package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The config of one ad session: its ids, its ad, its script nodes, and the registry that hands script calls to adapters.
public final class SessionConfig {
    private final String key;
    private final String sessionId;
    private final String bundleId;
    private final String version;
    private final ConfigData configData;
    private final Map<String, Object> entries;
    private final Map<String, String> names;
    private final Dispatcher dispatcher = new Dispatcher();

    public SessionConfig(String key, String sessionId, String bundleId, String version, ConfigData configData,
            Map<String, Object> entries, Map<String, String> names) {
        this.key = key;
        this.sessionId = sessionId;
        this.bundleId = bundleId;
        this.version = version;
        this.configData = configData;
        this.entries = entries;
        this.names = names;
    }

    public String getKey() {
        return key;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getVersion() {
        return version;
    }

    public ConfigData getConfigData() {
        return configData;
    }

    public Map<String, Object> getEntries() {
        return entries;
    }

    // The user is the one the app last named.
    public String getUserId() {
        return ExecutorProvider.getInstance().getJsonBridge().getUserId();
    }

    // The name a placement goes by in this session.
    public String resolveName(String placement) {
        return names.get(placement);
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    // Registers the adapters and script contexts of the session and hands on the calls scripts make by name.
    public static final class Dispatcher implements com.ironsource.adqualitysdk.sdk.bridge.Dispatcher {
        private final Map<String, AdapterBase> adapters = new LinkedHashMap<>();
        private final Map<String, Object> handlerRegistry = new HashMap<>();

        public synchronized void register(String name, AdapterBase adapter) {
            adapters.put(name, adapter);
        }

        public Map<String, Object> getHandlerRegistry() {
            return handlerRegistry;
        }

        // The first registered adapter with a function of that name runs it; no such function gives null.
        @Override
        public synchronized Object dispatch(Context2 context, String name, List<Object> args, CallContext callContext,
                Scope scope) {
            for (AdapterBase adapter : adapters.values()) {
                AdapterBase.Handler handler = adapter.getHandler(name);
                if (handler != null) {
                    return handler.handle(args, callContext);
                }
            }
            return null;
        }
    }
}
