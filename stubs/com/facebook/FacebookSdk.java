package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook Android SDK (core): no Facebook service is reached. The SDK counts as
 * initialised once sdkInitialize has been called.
 */
public final class FacebookSdk {
    private static boolean sInitialized;

    public static synchronized void sdkInitialize(Context context) {
        sInitialized = true;
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.d("FacebookSdk", "debug " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.d("FacebookSdk", "logging " + behavior);
    }
}
