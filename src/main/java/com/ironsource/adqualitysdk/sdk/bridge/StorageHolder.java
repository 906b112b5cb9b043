package com.ironsource.adqualitysdk.sdk.bridge;

// The storage that scripts create and use through reflection.
public final class StorageHolder {
}
