package com.ironsource.adqualitysdk.sdk.bridge;

// The adapters for Mintegral's SDKs (MBridge and the older MIntegral): they mark the network as present and
// offer scripts no functions.
final class BridgeSettings {
    static final class MBridgeSettings extends AdapterBase {
        MBridgeSettings(String configKey) {
            super(configKey);
        }
    }

    static final class MIntegralSettings extends AdapterBase {
        MIntegralSettings(String configKey) {
            super(configKey);
        }
    }
}
