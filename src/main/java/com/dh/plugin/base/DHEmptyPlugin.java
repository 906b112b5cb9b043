package com.dh.plugin.base;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands for the FAQ, share and push plug-ins, none of which is in this build: each call is
 * logged, and a share or invite answers failure (6 or 21, result 1).
 */
public class DHEmptyPlugin {
    public static final DHEmptyPlugin INSTANCE = new DHEmptyPlugin();
    private static final String TAG = "DHUnion";

    public void showFaqs(Activity activity, Map<String, Object> info) {
        Log.w(TAG, "no FAQ plug-in in this build");
    }

    public void gameInvite(Activity activity, HashMap<String, String> info, IDHSDKCallback callback) {
        callback.onDHSDKResult(21, 1, "no share plug-in in this build");
    }

    public void shareLinks(Activity activity, HashMap<String, String> info, IDHSDKCallback callback) {
        callback.onDHSDKResult(6, 1, "no share plug-in in this build");
    }

    public void sharePhoto(Activity activity, HashMap<String, Object> info, IDHSDKCallback callback) {
        callback.onDHSDKResult(6, 1, "no share plug-in in this build");
    }

    public void setAlias(Activity activity, String aliasJson, IDHSDKCallback callback) {
        Log.w(TAG, "no push plug-in in this build");
    }

    public void delAlias(Activity activity, String aliasJson) {
        Log.w(TAG, "no push plug-in in this build");
    }
}
