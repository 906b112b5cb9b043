package com.ironsource.adqualitysdk.sdk.bridge;

// Hears the loads of resources.
public interface LoadCallback {
}
