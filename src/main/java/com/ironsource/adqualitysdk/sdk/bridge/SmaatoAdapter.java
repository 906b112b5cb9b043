package com.ironsource.adqualitysdk.sdk.bridge;

// The adapter for Smaato: it marks the network as present and offers scripts no functions.
final class SmaatoAdapter extends AdapterBase {
    SmaatoAdapter(String configKey) {
        super(configKey);
    }
}
