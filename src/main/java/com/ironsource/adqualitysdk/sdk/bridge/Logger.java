/*
 * Writes the SDK's log lines to Android's Log at info, debug, warning or error level. Overloads
 * that take extra values join them into the message, separated by single spaces.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.util.Log;
import org.json.JSONObject;

// The SDK's log, written to Android's log.
public final class Logger {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message, boolean isError) {
        if (isError) {
            Log.e(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    /**
     * Logs at info level even though a throwable is attached.
     */
    public static void log(String tag, String message, Throwable error) {
        Log.i(tag, message, error);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * The JSON is added through string concatenation, so a null object shows as "null".
     */
    public static void debug(String tag, String message, JSONObject data) {
        Log.d(tag, message + ' ' + data);
    }

    /**
     * The name and data are joined into one debug line, and isVerbose does not change the output.
     */
    public static void debug(String tag, String message, String name, String data, boolean isVerbose) {
        Log.d(tag, message + ' ' + name + ' ' + data);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    /**
     * The detail is added to the message with a space, always at error level.
     */
    public static void error(String tag, String message, String detail, boolean isFatal) {
        Log.e(tag, message + ' ' + detail);
    }
}
