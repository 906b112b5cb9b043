package com.ironsource.adqualitysdk.sdk.bridge;

// The SDK's manager. Nothing in the first commit starts the SDK, so it has no tracker, and it is neither
// suspended nor off.
public final class AdQualityManager {
    private static final AdQualityManager INSTANCE = new AdQualityManager();
    private EventTracker eventTracker;
    private boolean suspended;
    private boolean disabled;

    public static AdQualityManager getInstance() {
        return INSTANCE;
    }

    public EventTracker getEventTracker() {
        return eventTracker;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
