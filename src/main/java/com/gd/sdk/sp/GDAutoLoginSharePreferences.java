/*
 * Saves and reads one auto-login flag through static methods; the constant AUTO_LOGIN names both
 * the preferences file and the key inside it.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class GDAutoLoginSharePreferences {
    public static final String AUTO_LOGIN = "auto_login";

    public static void saveAutoLogin(Context context, boolean isAutoLogin) {
        SharedPreferences sharedPreferences  = context.getSharedPreferences(AUTO_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedataEditor = sharedPreferences.edit();
        sharedataEditor.putBoolean(AUTO_LOGIN, isAutoLogin);
        sharedataEditor.apply();
    }

    public static boolean getAutoLogin(Context context) {
        SharedPreferences sharedata = context.getSharedPreferences(AUTO_LOGIN, Context.MODE_PRIVATE);
        // Returns false until saveAutoLogin has stored a value.
        return sharedata.getBoolean(AUTO_LOGIN, false);
    }


}
