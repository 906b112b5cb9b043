/*
 * Keeps one string in the private dh_platform preferences. save replaces it in memory at once and
 * writes it to storage later through apply, and v returns an empty string until the first save.
 */
package com.dh.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last login result (DHPlatformLoginResult JSON), kept for the account link.
 */
public class c {
    private static final String KEY = "login_result";

    public static String v(Context context) {
        return prefs(context).getString(KEY, "");
    }

    public static void save(Context context, String loginResultJson) {
        prefs(context).edit().putString(KEY, loginResultJson).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dh_platform", Context.MODE_PRIVATE);
    }
}
