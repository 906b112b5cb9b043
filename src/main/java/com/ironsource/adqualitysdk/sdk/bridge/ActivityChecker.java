package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

// Tells for which activities touches are caught by an overlay (their own views can't take the SDK's listeners),
// and on which the SDK's listeners go onto the views.
final class ActivityChecker {
    private static final ActivityChecker INSTANCE = new ActivityChecker();
    private final Set<String> overlaid = new CopyOnWriteArraySet<>();

    static ActivityChecker getInstance() {
        return INSTANCE;
    }

    boolean isBlocked(Activity activity) {
        return activity != null && overlaid.contains(activity.getClass().getName());
    }

    boolean isAllowed(Activity activity) {
        return activity != null && !isBlocked(activity);
    }
}
