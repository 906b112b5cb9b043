/*
 * Writes error messages to the Android log under the tag GDSDK.
 */
package com.gd.gdcore.utils;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e("GDSDK", msg);
    }
}
