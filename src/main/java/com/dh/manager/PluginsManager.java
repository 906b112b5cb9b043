package com.dh.manager;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;

/**
 * Hands an extended action to the detail plug-ins of a type (classes named prefix + channel).
 * None of the detail plug-ins in this build takes extended actions, so the action is logged.
 */
public class PluginsManager {

    public static void dispatchDetailPlugin(Activity activity, String classPrefix, String action,
                                            boolean all, IDHSDKCallback callback, Object extra) {
        Log.w("DHUnion", "no " + classPrefix + "* plug-in takes extended actions: " + action);
    }
}
