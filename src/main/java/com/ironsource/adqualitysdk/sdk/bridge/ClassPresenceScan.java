package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for HyprMX: it marks the network as present and offers scripts no functions.
final class ClassPresenceScan extends AdapterBase {
    ClassPresenceScan(String configKey) {
        super(configKey);
    }
}
