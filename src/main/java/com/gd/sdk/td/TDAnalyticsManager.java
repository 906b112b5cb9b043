/*
 * Exposes a process-wide analytics facade whose real work lives in an optional bridge class. On
 * the first getInstance call the constructor tries to create that class by name. If the class is
 * missing or cannot be created, the manager stays unavailable and each public call logs a warning
 * and returns without effect. When it is available, every public call forwards to
 * TDAnalyticsBridge and catches any exception, so bridge failures never reach the caller. A
 * failure in initialize disables the manager for the rest of the process, while failures in the
 * other calls are only logged.
 */
package com.gd.sdk.td;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * TDAnalytics SDK 桥接适配层
 * 通过反射加载桥接实现类,未引入实现时相关功能被禁用
 */
public class TDAnalyticsManager {

    private static final String TAG = "TDAnalyticsManager";

    // 桥接实现类的完整类名,通过反射加载
    private static final String TDANALYTICS_CLASS_NAME = "com.gd.sdk.td.TDAnalyticsBridgeImpl";

    // 单例模式
    private static class Holder {
        /**
         * Holder idiom: the JVM creates the instance once, on the first getInstance call, without
         * explicit locking.
         */
        private static final TDAnalyticsManager INSTANCE = new TDAnalyticsManager();
    }

    public static TDAnalyticsManager getInstance() {
        return Holder.INSTANCE;
    }



    private TDAnalyticsBridge mBridge;
    /**
     * Set only by the constructor's load step. initialize may clear it, and nothing sets it back
     * to true.
     */
    private boolean mIsAvailable = false;

    private TDAnalyticsManager() {
        checkAndLoadBridge();
    }

    /**
     * 检查并加载 TDAnalytics 桥接实现
     */
    private void checkAndLoadBridge() {
        try {
            // 尝试通过反射加载 TDAnalyticsBridgeImpl 类
            Class<?> bridgeClass = Class.forName(TDANALYTICS_CLASS_NAME);
            // Requires an accessible no-argument constructor. A class that does not implement
            // TDAnalyticsBridge fails the cast with ClassCastException, which lands in the generic
            // catch below.
            mBridge = (TDAnalyticsBridge) bridgeClass.newInstance();
            mIsAvailable = true;
            Log.i(TAG, "TDAnalytics SDK bridge loaded successfully");
        } catch (ClassNotFoundException e) {
            // 未引入 TDAnalytics SDK 时功能禁用
            Log.w(TAG, "TDAnalytics SDK not found, features will be disabled");
            mIsAvailable = false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to load TDAnalytics SDK bridge", e);
            mIsAvailable = false;
        }
    }

    /**
     * 检查 TDAnalytics SDK 是否可用
     */
    public boolean isAvailable() {
        return mIsAvailable && mBridge != null;
    }

    /**
     * 初始化 TDAnalytics SDK
     */
    public void initialize(Context context, String appId, String serverUrl) {
        if (!isAvailable()) {
            Log.w(TAG, "TDAnalytics SDK not available, skip initialization");
            return;
        }
        try {
            mBridge.initialize(context, appId, serverUrl);
        } catch (Exception e) {
            Log.e(TAG, "Initialize failed", e);
            // Clearing the flag here makes every later setUserId, enableLog and trackEvent call
            // skip the bridge, even if the failure was only temporary.
            mIsAvailable = false;
        }
    }

    /**
     * 设置用户ID
     */
    public void setUserId(String userId) {
        if (!isAvailable()) {
            Log.w(TAG, "TDAnalytics SDK not available, skip setUserId");
            return;
        }
        try {
            mBridge.setUserId(userId);
        } catch (Exception e) {
            Log.e(TAG, "setUserId failed", e);
        }
    }

    /**
     * 开启/关闭日志
     */
    public void enableLog(boolean isEnableLog) {
        if (!isAvailable()) {
            Log.w(TAG, "TDAnalytics SDK not available, skip enableLog");
            return;
        }
        try {
            mBridge.enableLog(isEnableLog);
        } catch (Exception e) {
            Log.e(TAG, "enableLog failed", e);
        }
    }

    /**
     * 跟踪事件
     */
    public void trackEvent(String eventType, JSONObject jsonObject) {
        if (!isAvailable()) {
            Log.w(TAG, "TDAnalytics SDK not available, skip track event");
            return;
        }
        try {
            mBridge.trackEvent(eventType, jsonObject);
        } catch (Exception e) {
            Log.e(TAG, "Track event failed", e);
        }
    }
}
