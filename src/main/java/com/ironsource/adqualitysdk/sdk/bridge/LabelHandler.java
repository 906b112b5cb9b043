package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for Fyber's FairBid: it marks the network as present and offers scripts no functions.
final class LabelHandler extends AdapterBase {
    LabelHandler(String configKey) {
        super(configKey);
    }
}
