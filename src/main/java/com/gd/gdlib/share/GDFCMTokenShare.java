package com.gd.gdlib.share;

import android.content.Context;
import android.content.SharedPreferences;

/** The device's push (FCM) token, "" while there is none. */
public class GDFCMTokenShare {

    private final SharedPreferences mSharedPreferences;

    public GDFCMTokenShare(Context context) {
        mSharedPreferences = context.getSharedPreferences("gd_fcm_token_sp", Context.MODE_PRIVATE);
    }

    public String get() {
        return mSharedPreferences.getString("token", "");
    }
}
