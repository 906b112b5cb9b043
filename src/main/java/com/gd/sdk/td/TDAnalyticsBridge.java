package com.gd.sdk.td;

import android.content.Context;

import org.json.JSONObject;

/**
 * What TDAnalyticsManager calls on the ThinkingData wrapper it loads by name.
 */
public interface TDAnalyticsBridge {
    void initialize(Context context, String appId, String serverUrl);

    void setUserId(String userId);

    void enableLog(boolean enableLog);

    void trackEvent(String eventName, JSONObject properties);
}
