package com.ironsource.adqualitysdk.sdk.bridge;

// Hears the result of a report, or its error.
public interface ReportListener {
    void onReport(AdResult result, String error);
}
