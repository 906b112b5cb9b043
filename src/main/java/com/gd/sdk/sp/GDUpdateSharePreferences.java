/*
 * Persists one integer code in its own preferences file; getVersion reads it with 0 as the default
 * and logs it, and save overwrites it.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class GDUpdateSharePreferences {
    private static final String UPDATE_VERSION = "update_version";
    private static final String TAG = "GDSDK_UpdateSP";
    private final SharedPreferences mSharedPreferences;

    public GDUpdateSharePreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(UPDATE_VERSION, Context.MODE_PRIVATE);
    }

    public int getVersion() {
        int version = mSharedPreferences.getInt(UPDATE_VERSION, 0);
        Log.d(TAG, "getVersion() returned: " + version);
        return version;
    }

    public void save(int code) {
        // Edit, put and apply are chained; getVersion sees the new code at once, while the disk
        // write happens asynchronously.
        mSharedPreferences.edit().putInt(UPDATE_VERSION, code).apply();
    }
}
