package com.ironsource.adqualitysdk.sdk.bridge;

// A handler of a config: the config's key and name it belongs to.
final class AdHandler {
    private final String key;
    private final String name;

    AdHandler(String key, String name) {
        this.key = key;
        this.name = name;
    }
}
