package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.SystemClock;

// When an activity of the app was last made current.
final class QuickActivity {
    private static volatile long lastActive;

    static void onActive() {
        lastActive = SystemClock.elapsedRealtime();
    }
}
