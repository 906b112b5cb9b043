package com.ironsource.adqualitysdk.sdk.bridge;

// A report's result as one line for the log.
final class AdResultFormatter {
    static String format(AdResult result) {
        return result.getEvent() + ' ' + result.getMessage() + ' ' + result.getParams();
    }
}
