package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for SuperAwesome's AwesomeAds: it marks the network as present and offers scripts no functions.
final class AwesomeAdsAdapter extends AdapterBase {
    AwesomeAdsAdapter(String configKey) {
        super(configKey);
    }
}
