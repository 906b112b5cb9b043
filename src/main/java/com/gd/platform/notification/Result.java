package com.gd.platform.notification;

import com.gd.sdk.dto.GDNotificationInfo;

/**
 * 本地通知操作结果
 */
public class Result {
    public final boolean isSuccess;
    public final String msg;
    public final int notifyId;
    public final GDNotificationInfo info;

    public Result(boolean isSuccess, String msg, int notifyId, GDNotificationInfo info) {
        this.isSuccess = isSuccess;
        this.msg = msg;
        this.notifyId = notifyId;
        this.info = info;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
