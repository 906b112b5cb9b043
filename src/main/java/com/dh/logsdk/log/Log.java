package com.dh.logsdk.log;

/**
 * The DH layer's log: android.util.Log, under the tag "DHUnion" where no tag is given.
 */
public class Log {
    private static final String TAG = "DHUnion";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
