/*
 * Holds one string in its own private preferences file, with a getter that logs the value and a
 * setter that writes through apply().
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class GDFacebookFstSharedPreferences {
    private static final String FACEBOOK_FST = "facebook_fst";
    private final SharedPreferences mSharedPreferences;

    public GDFacebookFstSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FACEBOOK_FST, Context.MODE_PRIVATE);
    }

    public String getFacebookFst() {
        // An empty string, not null, comes back when nothing has been stored.
        String facebookFst = mSharedPreferences.getString(FACEBOOK_FST, "");
        Log.d("GDSDK", "getFacebookFst() returned: " + facebookFst);
        return facebookFst;
    }

    public void setFacebookFst(String facebookFst) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(FACEBOOK_FST, facebookFst);
        // The new value is visible to getFacebookFst at once; the disk write happens later.
        editor.apply();
    }
}
