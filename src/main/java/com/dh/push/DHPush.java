package com.dh.push;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

import pushservice.PushService;

/**
 * The push plug-in (IDHPlugin.getPush(), and exec with "pluginType":"push"): this device's
 * aliases and the player's consent at the push service, and whether the app may post
 * notifications.
 */
public class DHPush {
    private static final String TAG = "DHUnion#push";
    private static final DHPush INSTANCE = new DHPush();

    private DHPush() {
    }

    public static DHPush getInstance() {
        return INSTANCE;
    }

    /**
     * queryPermission answers 133 (result 0 when the app may post notifications, else 1);
     * revokePermission withdraws the player's consent, so this device gets no more messages.
     */
    public void execExtended(Activity activity, String methodName, IDHSDKCallback callback) {
        if ("queryPermission".equals(methodName)) {
            boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            callback.onDHSDKResult(133, enabled ? 0 : 1, enabled ? "enabled" : "disabled");
        } else if ("revokePermission".equals(methodName)) {
            PushService.stop();
        }
    }

    public void setAlias(Activity activity, String aliasJson, IDHSDKCallback callback) {
        String alias = alias(aliasJson);
        if (alias != null) {
            PushService.setAlias(alias);
        }
    }

    public void delAlias(Activity activity, String aliasJson) {
        String alias = alias(aliasJson);
        if (alias != null) {
            PushService.deleteAlias(alias);
        }
    }

    /**
     * The alias of {"alias": ..}, or null (logged) when the JSON has none.
     */
    private static String alias(String aliasJson) {
        try {
            return new JSONObject(aliasJson).getString("alias");
        } catch (JSONException e) {
            Log.e(TAG, "alias " + aliasJson + ": " + e);
            return null;
        }
    }
}
