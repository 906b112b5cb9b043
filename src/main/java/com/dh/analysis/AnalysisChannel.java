package com.dh.analysis;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

import java.util.Map;

/**
 * An analysis channel (com.dh.analysis.channel.NAME.DHAnalysis2NAME). Init answers success; the
 * other hooks do nothing unless a channel needs them.
 */
public abstract class AnalysisChannel {

    public void init(Activity activity, IDHSDKCallback callback) {
        if (callback != null) {
            callback.onDHSDKResult(0, 0, "success");
        }
    }

    public abstract void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue);

    public void sendDeepLink(Activity activity) {
    }

    public void setUid(Activity activity, String customerUserId) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public abstract String sdkVersion();
}
