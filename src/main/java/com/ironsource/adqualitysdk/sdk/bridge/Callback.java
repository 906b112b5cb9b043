package com.ironsource.adqualitysdk.sdk.bridge;

// Something to run once the SDK is ready, or when what it waits for changes.
public abstract class Callback {
    public abstract void call();
}
