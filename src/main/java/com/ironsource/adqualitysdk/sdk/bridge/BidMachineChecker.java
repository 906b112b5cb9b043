package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for BidMachine: it marks the network as present and offers scripts no functions.
final class BidMachineChecker extends AdapterBase {
    BidMachineChecker(String configKey) {
        super(configKey);
    }
}
