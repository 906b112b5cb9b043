package com.ironsource.adqualitysdk.sdk.bridge;

// The log that scripts write to.
final class SdkLogger {
    static void log(String tag, Object message) {
        Logger.log(tag, String.valueOf(message));
    }
}
