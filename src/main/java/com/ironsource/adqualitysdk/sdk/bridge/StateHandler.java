package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for Chartboost: it marks the network as present and offers scripts no functions.
final class StateHandler extends AdapterBase {
    StateHandler(String configKey) {
        super(configKey);
    }
}
