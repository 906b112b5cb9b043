package com.ironsource.adqualitysdk.sdk.bridge;

// Keeps the ad config of the session that an enabled adapter loaded last.
final class ConfigProcessor {
    private static volatile ConfigData latest;

    static void process(ConfigData config) {
        latest = config;
    }
}
