package com.ironsource.adqualitysdk.sdk.bridge;

// What a session builds its script contexts with.
public final class ComponentFactory {
}
