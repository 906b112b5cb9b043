/*
 * Connects to the TapDB library only through reflection: init reads the app id from a string
 * resource, calls the library's init, and sets sIsTapDbInit only if that call returns normally.
 * setUserId and onCharge check the flag and do nothing until it is set. Each call looks up the
 * class and method again and logs failures instead of throwing.
 */
package com.gd.sdk.tapdb;

import android.content.Context;
import android.util.Log;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.util.MD5;

import java.lang.reflect.Method;
import java.util.UUID;

public class GDTapDB {
    private static final String TAG = "GDSDK_TapDB";
    /**
     * Public and static, so one value is shared by all callers; it starts false whenever the class
     * is loaded.
     */
    public static boolean sIsTapDbInit = false;

    public static void init(Context context) {
        String tapDbAppId;
        try {
            tapDbAppId = ResLoader.getString(context, "gd_tap_db_app_id");
        } catch (Exception e) {
            Log.w(TAG, "TapDB Init Fail: tapDbAppId Null.");
            return;
        }
        try {
            if (tapDbAppId.isEmpty()) {
                Log.w(TAG, "TapDB Init Fail: tapDbAppId Null.");
                return;
            }
            // 利用 Java 反射机制避免因 TapDB 缺失造成的内嵌而报错
            Class<?> clz = Class.forName("com.tds.tapdb.sdk.TapDB");
            // TapDB.init(Context context, String appId, String channel, String appkey);
            Method method = clz.getDeclaredMethod("init", Context.class, String.class, String.class, String.class);
            // Channel and app key are passed as null; only the app id comes from resources.
            method.invoke(clz, context, tapDbAppId, null, null);
            sIsTapDbInit = true;
        } catch (Exception e) {
            Log.e(TAG, "TapDB init fail:\n" + e.getCause());
        }
    }

    public static void setUserId(String userId) {
        if (sIsTapDbInit) {
            try {
                Class<?> clz = Class.forName("com.tds.tapdb.sdk.TapDB");
                // TapDB.setUser(String userId);
                Method method = clz.getDeclaredMethod("setUser", String.class);
                // The hashed id, not the raw one, is both logged and sent.
                String md5UserId = MD5.getMD5(userId);
                Log.i(TAG, String.format("setUserId: %s", md5UserId));
                method.invoke(clz, md5UserId);
            } catch (Exception e) {
                Log.e(TAG, "setUserId: ", e);
            }
        }
    }

    /**
     * 已过期的 API
     */
    @Deprecated
    public static void onCharge(int epoint) {
        if (sIsTapDbInit) {
            try {
                Class<?> clz = Class.forName("com.tds.tapdb.sdk.TapDB");
                // TapDB.onCharge(String orderId, String productName, long totalFee, String currencyType, String payment);
                Method method = clz.getDeclaredMethod("onCharge", String.class, String.class, long.class, String.class, String.class);
                String orderId = String.valueOf(UUID.randomUUID());
                // The cast binds to epoint, so the multiply runs in long: epoint 150 gives fee
                // 15000.
                long fee = (long) epoint * 100L; // 0.01 fee
                method.invoke(clz, orderId, null, fee, "TWD", null);
            } catch (Exception e) {
                Log.e(TAG, "onCharge: ", e);
            }
        }
    }

}
