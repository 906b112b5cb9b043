/*
 * Builds analytics events as JSONObject property sets and passes each one to
 * TDAnalyticsManager.getInstance().trackEvent. Every method follows the same shape: optional keys
 * are added only when their input is present, platform is always included, and any exception, such
 * as a JSONException or a failed number parse, is logged and the event is dropped without reaching
 * the caller. Most methods take the event name from the caller; the purchase methods and
 * tdAdRegNewAccountEvent choose it themselves.
 */
package com.gd.sdk.td;

import android.util.Log;

import org.json.JSONObject;

public class TDAnalyticsAD {
    private static final String TAG = "GDSDK_TDAnalyticsAD";

    public static void tdAdFirstOpenEvent(String platform, String androidId, String eventName) {
        try {
            JSONObject properties = new JSONObject();
            // machineId is added only for a non-empty androidId; a null androidId throws at
            // isEmpty, so the catch logs it and no event is tracked.
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            TDAnalyticsManager.getInstance().trackEvent(eventName, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdAdFirstOpenEvent: ", e);
        }
    }

    public static void tdAdStartGame(String roleID, String roleName, String serverCode, String userID, String androidId, String platform, String eventName) {
        try {
            JSONObject properties = new JSONObject();
            // userid is null-checked here, but an org.json put with a null value also leaves the
            // key out, so a null roleid, rolename or servercode is omitted the same way.
            if (userID != null) {
                properties.put("userid", userID);
            }
            properties.put("roleid", roleID);
            properties.put("rolename", roleName);
            properties.put("servercode", serverCode);
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            TDAnalyticsManager.getInstance().trackEvent(eventName, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdAdStartGame: ", e);
        }
    }

    public static void tdAdLoginEvent(String isFirst, String userId, String loginType, String loginViewType, String platform, String androidId, String eventName) {
        try {
            // The user id goes to the manager before the properties are built and tracked, so this
            // login event comes after the id change.
            TDAnalyticsManager.getInstance().setUserId(userId);
            JSONObject properties = new JSONObject();
            // This method sends the key login_type, while tdStartLogin, tdClickLoginEvent and
            // tdLoginFail send loginType.
            properties.put("login_type", loginType);
            // isFirst is sent as the string passed in, not converted to a boolean.
            properties.put("isFirst", isFirst);
            properties.put("loginViewType", loginViewType);
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            TDAnalyticsManager.getInstance().trackEvent(eventName, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdAdLoginEvent: ", e);
        }
    }

    /**
     * Builds the same properties as tdSdkStartViewFinish; only the event name the caller supplies
     * tells the two apart.
     */
    public static void tdOpenSdkStartViewEvent(String isFirst, String platform, String androidId, String eventName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("isFirst", isFirst);
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            TDAnalyticsManager.getInstance().trackEvent(eventName, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdOpenSdkStartViewEvent: ", e);
        }
    }

    public static void tdSdkStartViewFinish(String isFirst, String platform, String androidId, String eventName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("isFirst", isFirst);
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            TDAnalyticsManager.getInstance().trackEvent(eventName, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdSdkStartViewFinish: ", e);
        }
    }

    public static void tdOpenLoginView(String isFirst, String loginViewType, String platform, String androidId, String eventName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("isFirst", isFirst);
            // loginViewType is sent alongside isFirst; a null value leaves the key out.
            properties.put("loginViewType", loginViewType);
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            TDAnalyticsManager.getInstance().trackEvent(eventName, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdOpenLoginView: ", e);
        }
    }

    /**
     * Sends isFirst, loginType and loginViewType together; a null among them drops only that key,
     * not the event.
     */
    public static void tdStartLogin(String isFirst, String loginType, String loginViewType, String platform, String androidId, String eventName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("isFirst", isFirst);
            properties.put("loginType", loginType);
            properties.put("loginViewType", loginViewType);
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            TDAnalyticsManager.getInstance().trackEvent(eventName, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdStartLogin: ", e);
        }
    }

    /**
     * Carries only the login type plus the device fields, without isFirst or view type.
     */
    public static void tdClickLoginEvent(String loginType, String platform, String androidId, String eventName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("loginType", loginType);
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            TDAnalyticsManager.getInstance().trackEvent(eventName, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdClickLoginEvent: ", e);
        }
    }

    public static void tdLoginFail(String loginType, String errorMsg, String platform, String androidId, String eventName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("loginType", loginType);
            // errorMsg is sent as given; a null message leaves the key out of the event.
            properties.put("errorMsg", errorMsg);
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            TDAnalyticsManager.getInstance().trackEvent(eventName, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdLoginFail: ", e);
        }
    }

    public static void tdAdCreateRole(String roleID, String roleName, String platform, String androidId, String eventName, String userID) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("roleid", roleID);
            properties.put("rolename", roleName);
            // userid is put without a null check here; a null still just omits the key, so the
            // result matches a checked put.
            properties.put("userid", userID);
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            TDAnalyticsManager.getInstance().trackEvent(eventName, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdAdCreateRole: ", e);
        }
    }

    public static void tdAdSaveRole(String roleID, String roleName, String rolelevel, String platform, String androidId, String eventName, String userID) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("roleid", roleID);
            properties.put("rolename", roleName);
            // rolelevel is sent as a string, exactly as the caller supplies it.
            properties.put("rolelevel", rolelevel);
            if (userID != null) {
                properties.put("userid", userID);
            }
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            TDAnalyticsManager.getInstance().trackEvent(eventName, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdAdSaveRole: ", e);
        }
    }

    /**
     * The event name is fixed to af_purchase and the currency to TWD; price goes in as an int, so
     * 300 gives af_revenue 300.
     */
    public static void tdAdPurchaseEvent(int price, String platform, String androidId, String userID) {
        try {
            JSONObject properties = new JSONObject();
            if (userID != null) {
                properties.put("userid", userID);
            }
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            properties.put("af_revenue", price);
            properties.put("af_currency", "TWD");
            // Both overloads track af_purchase, the first with an int af_revenue and the second
            // with a double.
            TDAnalyticsManager.getInstance().trackEvent("af_purchase", properties);
        } catch (Exception e) {
            Log.e(TAG, "tdAdPurchaseEvent: ", e);
        }
    }

    /**
     * The caller chooses the currency and gives the amount as text.
     */
    public static void tdAdPurchaseEvent(String currency, String amount, String platform, String androidId, String userID) {
        try {
            JSONObject properties = new JSONObject();
            if (userID != null) {
                properties.put("userid", userID);
            }
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            // "12.5" becomes 12.5; a non-numeric or null amount throws here, and so does NaN at
            // the following put, after userid, machineId and platform were already set, and the
            // catch drops the whole event.
            double doubleAmount = Double.parseDouble(amount);
            properties.put("af_revenue", doubleAmount);
            properties.put("af_currency", currency);
            TDAnalyticsManager.getInstance().trackEvent("af_purchase", properties);
        } catch (Exception e) {
            Log.e(TAG, "tdAdPurchaseEvent: ", e);
        }
    }

    /**
     * Uses the same property set as tdAdStartGame without servercode, under the caller's event
     * name.
     */
    public static void tdAdFacebookShareEvent(String roleID, String roleName, String platform, String androidId, String eventName, String userID) {
        try {
            JSONObject properties = new JSONObject();
            if (userID != null) {
                properties.put("userid", userID);
            }
            properties.put("roleid", roleID);
            properties.put("rolename", roleName);
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            TDAnalyticsManager.getInstance().trackEvent(eventName, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdAdFacebookShareEvent: ", e);
        }
    }

    /**
     * regNewAccountWay only selects the event name; it is not added to the properties.
     */
    public static void tdAdRegNewAccountEvent(int regNewAccountWay, String roleID, String roleName, String platform, String androidId, String userID) {
        String newAccountWay;
        // Only 0 selects the phone registration event; every other value, such as 1 or -1, selects
        // the email one.
        if (regNewAccountWay == 0) {
            newAccountWay = "gd_child_reg_phone";
        } else {
            newAccountWay = "gd_child_reg_email";
        }

        try {
            JSONObject properties = new JSONObject();
            if (userID != null) {
                properties.put("userid", userID);
            }
            properties.put("roleid", roleID);
            properties.put("rolename", roleName);
            if (!androidId.isEmpty()) {
                properties.put("machineId", androidId);
            }
            properties.put("platform", platform);
            // The chosen registration name is used as the event name; this method takes no
            // eventName parameter.
            TDAnalyticsManager.getInstance().trackEvent(newAccountWay, properties);
        } catch (Exception e) {
            Log.e(TAG, "tdAdRegNewAccountEvent: ", e);
        }
    }
}
