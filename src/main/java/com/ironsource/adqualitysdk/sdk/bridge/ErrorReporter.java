/*
 * Sends every report overload through report(tag, message, error, isFatal), which writes to
 * Logger.error; the longer overloads fold an id and optional JSON data into the message text
 * first. Script errors go their own way, through Logger.logError with no throwable.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

// Reports the SDK's errors; they go to the SDK's log.
public final class ErrorReporter {
    public static void report(String tag, String message, Throwable error, boolean isFatal) {
        Logger.error(tag, message, error);
    }

    public static void reportError(String tag, String message, Throwable error, boolean isFatal) {
        report(tag, message, error, isFatal);
    }

    public static void report(String tag, String message, String id, Throwable error, JSONObject data, boolean isFatal) {
        // Pieces are joined with single spaces, and data appears only when non-null: message "m",
        // id "7" and data {"a":1} give "m 7 {"a":1}"; a null id prints as "null".
        report(tag, message + ' ' + id + (data != null ? " " + data : ""), error, isFatal);
    }

    public static void report(String tag, String message, String id, Throwable error, BaseSdkException details,
            JSONObject data, boolean isFatal) {
        // The cause passed on is error when it is non-null, otherwise details, which may itself be
        // null.
        report(tag, message, id, error != null ? error : details, data, isFatal);
    }

    // An error in a script that a web page runs.
    public static void reportScriptError(String tag, String message, String source, String detail) {
        Logger.logError(tag, message + ' ' + source + ' ' + detail);
    }
}
