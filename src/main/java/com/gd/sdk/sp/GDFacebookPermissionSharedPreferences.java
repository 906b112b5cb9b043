/*
 * Saves one string in a private preferences file whose name equals the key, and reads it back with
 * a debug log line.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class GDFacebookPermissionSharedPreferences {
    private static final String FACEBOOK_PERMISSION = "facebook_permission";
    private final SharedPreferences mSharedPreferences;

    public GDFacebookPermissionSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FACEBOOK_PERMISSION, Context.MODE_PRIVATE);
    }

    public String getFacebookPermission() {
        // Returns an empty string when no value has been saved.
        String facebookPermission = mSharedPreferences.getString(FACEBOOK_PERMISSION, "");
        Log.d("GDSDK", "getFacebookPermission() returned: " + facebookPermission);
        return facebookPermission;
    }

    /**
     * A null argument removes the stored entry, after which the getter again returns an empty
     * string.
     */
    public void setFacebookPermission(String facebookPermission) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(FACEBOOK_PERMISSION, facebookPermission);
        editor.apply();
    }
}
