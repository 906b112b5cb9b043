package com.ironsource.adqualitysdk.sdk.bridge;

// The app's info that scripts create and read through reflection.
public final class AppInfoHolder {
}
