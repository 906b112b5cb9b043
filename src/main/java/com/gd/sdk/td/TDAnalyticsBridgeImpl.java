/*
 * Implements TDAnalyticsBridge by forwarding each call to the static TDAnalytics API. Each method
 * catches Error as well as Exception, so even a NoClassDefFoundError from an absent library is
 * logged at info level instead of propagating.
 */
package com.gd.sdk.td;

import android.content.Context;
import android.util.Log;

import cn.thinkingdata.analytics.TDAnalytics;

import org.json.JSONObject;

public class TDAnalyticsBridgeImpl implements TDAnalyticsBridge {

    /**
     * Set by initialize and passed to TDAnalytics.init; no other method reads it.
     */
    private Context mContext;
    private final static String TAG = "TDAnalyticsBridgeImpl";

    @Override
    public void initialize(Context context, String appId, String serverUrl) {
        mContext = context;
        try {
            TDAnalytics.init(mContext, appId, serverUrl);
        }catch (Error | Exception e){
            Log.i(TAG,"Failed to initialize SDK :\n " + e.getLocalizedMessage());
        }

    }

    @Override
    public void setUserId(String userId){
        try {
            // The user id is passed to TDAnalytics.login; there is no separate set call.
            TDAnalytics.login(userId);
        }catch (Error | Exception e){
            Log.i(TAG,"Failed to setUserId SDK : \n" + e.getLocalizedMessage());
        }
    }

    /**
     * 开启调试模式
     * @param enableLog
     */
    @Override
    public void enableLog(boolean enableLog){
        try {
            TDAnalytics.enableLog(enableLog);
        }catch (Error | Exception e){
            Log.i(TAG,"Failed to enableLog SDK : \n" + e.getLocalizedMessage());
        }
    }

    /**
     * 有属性的事件上报
     * @param eventName 事件名称
     * @param properties 事件属性
     */
    @Override
    public void trackEvent(String eventName, JSONObject properties) {
        try {
            // The properties are passed through unchanged; this class adds no keys of its own.
            TDAnalytics.track(eventName, properties);
        }catch (Error | Exception e) {
            Log.i(TAG,"Failed to trackEvent SDK : \n" + e.getLocalizedMessage());
        }
    }
}
