package com.ironsource.adqualitysdk.sdk.bridge;

// The adapters for Unity Ads (its services, and its ad unit activity): they mark the network as present and
// offer scripts no functions.
class UnityValue extends AdapterBase {
    UnityValue(String configKey) {
        super(configKey);
    }

    static final class UnityAdUnitValue extends UnityValue {
        UnityAdUnitValue(String configKey) {
            super(configKey);
        }
    }
}
