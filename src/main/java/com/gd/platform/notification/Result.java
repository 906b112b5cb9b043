package com.gd.platform.notification;

import com.gd.sdk.dto.GDNotificationInfo;

/**
 * 本地通知操作结果
 */
public class Result {
    public final boolean isSuccess;
    public final String msg;
    public final GDNotificationInfo info;

    /** The notification's id is the caller's own; nothing reads it back. */
    public Result(boolean isSuccess, String msg, int notifyId, GDNotificationInfo info) {
        this.isSuccess = isSuccess;
        this.msg = msg;
        this.info = info;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
