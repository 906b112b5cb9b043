/*
 * Keeps two private preference files: one holds the debug flag, and the other maps each recorded
 * method name to a JSON string. addRequiredMethod and addSelectedMethod both go to addMethod,
 * which reads the method's stored JSON, appends a child for this call and writes the whole object
 * back. getDebugList then parses every stored string into a JSONObject keyed by method name. The
 * public constants pair each method name with a label.
 */
package com.gd.gdlib.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's debug switch, and a record of the SDK methods the game has called for the debug
 * screen: per method a GDDebugParent as JSON, whose debugChildren holds each call's parameters and
 * time.
 */
public class GDDebugSharedPreferences {

    public static final String GD_USER = "userInfo";
    public static final String GD_USER_EXPLAIN = "用戶信息";
    public static final String GD_INIT = "gamedreamerStart";
    public static final String GD_INIT_EXPLAIN = "初始化";
    public static final String GD_LOGIN = "gamedreamerLogin";
    public static final String GD_LOGIN_EXPLAIN = "登入";
    public static final String GD_CHECK_SERVER = "gamedreamerCheckServer";
    public static final String GD_CHECK_SERVER_EXPLAIN = "選擇伺服器";
    public static final String GD_NEW_ROLE = "gamedreamerNewRoleName";
    public static final String GD_NEW_ROLE_EXPLAIN = "創建角色";
    public static final String GD_SELECT_ROLE = "gamedreamerSaveRoleName";
    public static final String GD_SELECT_ROLE_EXPLAIN = "選擇角色";
    public static final String GD_SINGLE_PAY = "gamedreamerSinglePay";
    public static final String GD_SINGLE_PAY_EXPLAIN = "儲值";
    public static final String GD_AF_INIT = "appsFlyerInit";
    public static final String GD_AF_INIT_EXPLAIN = "AppsFlyer初始化";
    public static final String GD_AF_LOGIN = "appsFlyerLogin";
    public static final String GD_AF_LOGIN_EXPLAIN = "AppsFlyer登入";
    public static final String GD_AF_PURASE = "appsFlyerPurchase";
    public static final String GD_AF_PURASE_EXPLAIN = "AppsFlyer儲值";
    public static final String GD_EVENT_START_GAME = "gamedreamerStartGameForEventRecorded";
    public static final String GD_EVENT_START_GAME_EXPLAIN = "進入遊戲";
    public static final String GD_NOTIFICATION_PERMISSION = "gamedreamerNotificationPermissionRequest";
    public static final String GD_NOTIFICATION_PERMISSION_EXPLAIN = "通知權限";
    public static final String GD_APPSFLYER = "appsFlyerEvent";
    public static final String GD_APPSFLYER_EXPLAIN = "AppsFlyer事件";
    public static final String GD_PAY_LOCAL = "gamedreamerLocalInfo";
    public static final String GD_PAY_LOCAL_EXPLAIN = "本地價格";
    public static final String GD_EVENT = "gamedreamerEvent";
    public static final String GD_EVENT_EXPLAIN = "事件";

    private final SharedPreferences mSharedPreferences;
    /**
     * Kept in its own file so that getAll in getDebugList returns only method records and not the
     * debug flag.
     */
    private final SharedPreferences mMethods;

    public GDDebugSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences("gd_debug_sp", Context.MODE_PRIVATE);
        mMethods = context.getSharedPreferences("gd_debug_methods_sp", Context.MODE_PRIVATE);
    }

    public boolean isSDKDebug() {
        // Reads false while the flag has never been set.
        return mSharedPreferences.getBoolean("sdk_debug", false);
    }

    public void setSDKDebug(boolean debug) {
        mSharedPreferences.edit().putBoolean("sdk_debug", debug).apply();
    }

    /** Records a call of a method the game must make. */
    public void addRequiredMethod(String method, String explain, String params) {
        addMethod(method, explain, params, true);
    }

    /** Records a call of a method the game may make. */
    public void addSelectedMethod(String method, String explain, String params) {
        addMethod(method, explain, params, false);
    }

    private void addMethod(String method, String explain, String params, boolean require) {
        // A method not yet recorded starts from "{}", so its first call builds the object from
        // nothing; a stored value that is not valid JSON makes parseObject throw.
        JSONObject parent = JSON.parseObject(mMethods.getString(method, "{}"));
        // debugChildren is stored as a JSON string inside the object rather than as an array, so
        // it is parsed on its own; when it is absent the list starts empty.
        JSONArray children = parent.getString("debugChildren") == null ? new JSONArray()
                : JSON.parseArray(parent.getString("debugChildren"));
        JSONObject child = new JSONObject();
        child.put("params", params);
        // The time is epoch milliseconds, kept as a string.
        child.put("time", String.valueOf(System.currentTimeMillis()));
        children.add(child);
        // method, require and instructions are overwritten on every call, so the last call decides
        // them: a method recorded first as required and then as selected ends with require false.
        parent.put("method", method);
        parent.put("require", require);
        parent.put("instructions", explain);
        // Serialised back to a string so that the stored shape matches what the parse step above
        // expects on the next call.
        parent.put("debugChildren", children.toJSONString());
        // Each call rewrites the whole object, so the stored string grows by one child per call,
        // and nothing here trims it.
        mMethods.edit().putString(method, parent.toJSONString()).apply();
    }

    /** The recorded methods by name, each a JSONObject of a GDDebugParent. */
    public Map<String, Object> getDebugList() {
        Map<String, Object> list = new HashMap<>();
        for (Map.Entry<String, ?> e : mMethods.getAll().entrySet()) {
            // Each value is cast to String, as addMethod writes it; any other type in this file
            // would throw here. debugChildren stays a JSON string inside each parsed object.
            list.put(e.getKey(), JSON.parseObject((String) e.getValue()));
        }
        return list;
    }
}
