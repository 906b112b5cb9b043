/*
 * Tracks whether the app has been opened before: the flag reads true until save is called, and
 * save only writes false, so once saved it stays false for as long as the stored data lasts.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class GDFirstOpenSharedPreferences {
    private static final String FIRST_OPEN = "first_open";
    private final SharedPreferences mSharedPreferences;

    public GDFirstOpenSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FIRST_OPEN, Context.MODE_PRIVATE);
    }

    public boolean getIsFirstOpen() {
        // The default true applies while no value has been stored.
        boolean isFirstOpen = mSharedPreferences.getBoolean(FIRST_OPEN, true);
        Log.d("GDSDK", "getIsFirstOpen() returned: " + isFirstOpen);
        return isFirstOpen;
    }

    public void save() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(FIRST_OPEN, false);
        editor.apply();
    }
}
