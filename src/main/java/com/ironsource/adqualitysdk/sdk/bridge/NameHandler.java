package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for Pangle (PAGSdk, TTAdSdk): it marks the network as present and offers scripts no functions.
final class NameHandler extends AdapterBase {
    NameHandler(String configKey) {
        super(configKey);
    }
}
