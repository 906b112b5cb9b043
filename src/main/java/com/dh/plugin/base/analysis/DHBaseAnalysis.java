/*
 * Declares the analysis plug-in contract that channel subclasses fill in, covering setup and exit,
 * event tracking, the user id, deep links, the activity lifecycle calls the DH layer hands on, one
 * extended-call hook and version reporting. Every method is abstract, so each subclass must supply
 * all of them.
 */
package com.dh.plugin.base.analysis;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

import java.util.Map;

/**
 * The analysis plug-in type (getAnalysis()).
 */
public abstract class DHBaseAnalysis {

    public abstract void init(Activity activity, IDHSDKCallback callback);

    public abstract void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue);

    public abstract void sendDeepLink(Activity activity);

    public abstract void setUid(Activity activity, String customerUserId);

    public abstract void exit(Activity activity, IDHSDKCallback callback);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void execExtended(Activity activity, String action, IDHSDKCallback callback);

    public abstract String sdkVersion();

    public abstract float pluginVersion();
}
