package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics: events are written to the log, none is sent.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private final String packageName;

    private FirebaseAnalytics(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Logs any name, while Firebase drops names over 40 characters or otherwise invalid.
     */
    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", packageName + " " + name + " " + params);
    }
}
