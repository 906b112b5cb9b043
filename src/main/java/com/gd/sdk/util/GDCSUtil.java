package com.gd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gd.platform.activity.GdCsCenterActivity;

/**
 * 遊夢SDK的客服工具類: the game's way into the customer-service screens.
 */
public class GDCSUtil {
    private final Context mContext;

    public GDCSUtil(Context context) {
        mContext = context;
    }

    /**
     * Opens the customer-service centre (mail and online service).
     */
    public void openCsCenter() {
        if (GDApiCallUtil.getInstance().checkCSReplyCall()) {
            Log.w("GDSDK", "openCsCenter: 短時間重複調用");
            return;
        }
        mContext.startActivity(new Intent(mContext, GdCsCenterActivity.class));
        ((Activity) mContext).overridePendingTransition(0, 0);
    }
}
