package com.ironsource.adqualitysdk.sdk;

import com.ironsource.adqualitysdk.sdk.bridge.ExecutorProvider;

// The SDK's public entry. The channel finds it by reflection after each login and hands it the user id.
public final class IronSourceAdQuality {
    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();

    private IronSourceAdQuality() {
    }

    public static IronSourceAdQuality getInstance() {
        return INSTANCE;
    }

    // The user id goes to the SDK's user data, where its scripts read it.
    public void changeUserId(String userId) {
        ExecutorProvider.getInstance().getJsonBridge().setUserId(userId);
    }

    // The version of this build (the project's version in pom.xml).
    public static String getSDKVersion() {
        return "1.0";
    }
}
