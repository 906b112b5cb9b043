package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for HyBid: it marks the network as present and offers scripts no functions.
final class HyBidAdapter extends AdapterBase {
    HyBidAdapter(String configKey) {
        super(configKey);
    }
}
