/*
 * Wraps a private preferences file that holds one boolean under a key with the same name as the
 * file; the flag reads false until save stores a value.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class GDCommentOnSharePreferences {
    private static final String COMMENT_ON = "comment_on";
    private final SharedPreferences mSharedPreferences;

    public GDCommentOnSharePreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(COMMENT_ON, Context.MODE_PRIVATE);
    }

    public boolean getCommentOn() {
        boolean isCommentOn = mSharedPreferences.getBoolean(COMMENT_ON, false);
        // Every read is logged at debug level under the GDSDK tag.
        Log.d("GDSDK", "getCommentOn() returned: " + isCommentOn);
        return isCommentOn;
    }

    public void save(boolean isCommentOn) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(COMMENT_ON, isCommentOn);
        editor.apply();
    }
}
