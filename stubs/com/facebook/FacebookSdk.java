package com.facebook;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook Android SDK (core): no Facebook service is reached. The SDK counts as initialised once
 * sdkInitialize has been called.
 */
public final class FacebookSdk {
    private static boolean sInitialized;
    private static boolean sDebug;
    private static final Set<LoggingBehavior> sBehaviors = new HashSet<>();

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
        sDebug = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        sBehaviors.add(behavior);
    }

    static void log(LoggingBehavior behavior, String message) {
        if (sDebug && sBehaviors.contains(behavior)) {
            Log.d("FacebookSdk", message);
        }
    }
}
