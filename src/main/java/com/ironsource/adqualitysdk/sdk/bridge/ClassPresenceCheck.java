package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for Inneractive: it marks the network as present and offers scripts no functions.
final class ClassPresenceCheck extends AdapterBase {
    ClassPresenceCheck(String configKey) {
        super(configKey);
    }
}
