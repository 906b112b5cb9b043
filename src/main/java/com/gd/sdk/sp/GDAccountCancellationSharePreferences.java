/*
 * Stores two boolean flags under separate keys in one private preferences file, each with a static
 * setter and a matching getter; both getters return false until their setter has run.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class GDAccountCancellationSharePreferences {
    private static final String ACCOUNT_CANCELLATION = "account_cancellation";
    private static final String ACCOUNT_CANCEL = "key_cancel";
    private static final String ACCOUNT_RELEASE = "key_release";

    /**
     * 保存是否显示按钮
     * @param context
     * @param isAccountCancellation
     */
    public static void saveIsCancel(Context context, boolean isAccountCancellation) {
        SharedPreferences sharedPreferences  = context.getSharedPreferences(ACCOUNT_CANCELLATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedataEditor = sharedPreferences.edit();
        sharedataEditor.putBoolean(ACCOUNT_CANCEL, isAccountCancellation);
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // showCancel sees the new value as soon as this returns.
        sharedataEditor.apply();
    }

    public static boolean showCancel(Context context) {
        SharedPreferences sharedata = context.getSharedPreferences(ACCOUNT_CANCELLATION, Context.MODE_PRIVATE);
        return sharedata.getBoolean(ACCOUNT_CANCEL, false);
    }

    /**
     * 保存是否释放中
     * @param context
     * @param isShowRelease
     */
    public static void saveIsRelease(Context context, boolean isShowRelease) {
        // Same file as saveIsCancel but a different key, so the two flags never overwrite each
        // other.
        SharedPreferences sharedPreferences  = context.getSharedPreferences(ACCOUNT_CANCELLATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedataEditor = sharedPreferences.edit();
        sharedataEditor.putBoolean(ACCOUNT_RELEASE, isShowRelease);
        sharedataEditor.apply();
    }

    /**
     * Reads the flag written by saveIsRelease; the file is looked up on every call rather than
     * held in a field.
     */
    public static boolean showRelease(Context context) {
        SharedPreferences sharedata = context.getSharedPreferences(ACCOUNT_CANCELLATION, Context.MODE_PRIVATE);
        return sharedata.getBoolean(ACCOUNT_RELEASE, false);
    }


}
