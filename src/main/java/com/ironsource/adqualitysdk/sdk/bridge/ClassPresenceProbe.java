package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for InMobi: it marks the network as present and offers scripts no functions.
final class ClassPresenceProbe extends AdapterBase {
    ClassPresenceProbe(String configKey) {
        super(configKey);
    }
}
