package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for Amazon's DTBAdRequest: it marks the network as present and offers scripts no functions.
final class DTBAdRequestChecker extends AdapterBase {
    DTBAdRequestChecker(String configKey) {
        super(configKey);
    }
}
