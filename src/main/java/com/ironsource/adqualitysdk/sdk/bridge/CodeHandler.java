package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for Facebook Audience Network's AdSettings: it marks the network as present and offers scripts no functions.
final class CodeHandler extends AdapterBase {
    CodeHandler(String configKey) {
        super(configKey);
    }
}
