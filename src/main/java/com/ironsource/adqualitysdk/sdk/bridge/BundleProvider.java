package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import java.util.Collections;

// The app's bundle id (its package), as the current activity gives it.
final class BundleProvider {
    static String getCurrentBundle() {
        Activity activity = LifecycleTracker.getInstance().getCurrentActivity();
        return activity != null ? activity.getPackageName() : "";
    }

    static Iterable<String> getAllBundles() {
        return Collections.singletonList(getCurrentBundle());
    }
}
