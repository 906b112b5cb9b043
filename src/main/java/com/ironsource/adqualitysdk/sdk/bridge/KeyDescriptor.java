package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for AppLovin: it marks the network as present and offers scripts no functions.
final class KeyDescriptor extends AdapterBase {
    KeyDescriptor(String configKey) {
        super(configKey);
    }
}
