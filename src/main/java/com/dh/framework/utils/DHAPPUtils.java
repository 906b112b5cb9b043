package com.dh.framework.utils;

import android.content.Context;

import com.dh.framework.DHFramework;

public class DHAPPUtils {

    /**
     * Whether this is the mainland China build (setting dh_isChina).
     */
    public static boolean isChina(Context context) {
        return DHFramework.getInstance().getConf(context).DATA.getBoolean("dh_isChina", false);
    }
}
