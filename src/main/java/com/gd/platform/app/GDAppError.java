package com.gd.platform.app;

import android.content.Context;

import com.gd.gdcore.utils.LogUtil;

/** Reports data the SDK expected and did not find (5001: no signed-in user). */
public class GDAppError {

    private static final GDAppError INSTANCE = new GDAppError();

    public static GDAppError getInstance() {
        return INSTANCE;
    }

    public void onNull(Context context, int code) {
        LogUtil.e("GDAppError " + code + ": missing data in " + context);
    }
}
