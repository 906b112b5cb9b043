/*
 * Builds one locator when the class loads, with one ConfigStore inside it, so every caller of
 * getInstance gets the same store.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

// Finds the SDK's shared services.
final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private final ConfigStore configStore = new ConfigStore();

    static ServiceLocator getInstance() {
        return INSTANCE;
    }

    ConfigStore getConfigStore() {
        return configStore;
    }
}
