/*
 * Contract for scheduling, cancelling and listing local notifications, where each change reports
 * its outcome through a Result.
 */
package com.gd.platform.notification;

import com.gd.sdk.dto.GDNotificationInfo;

import java.util.List;

/**
 * 本地通知管理器
 *
 * @see LocalNotificationManagerImpl
 */
public interface LocalNotificationManager {

    Result addNotification(GDNotificationInfo info);

    /** 取消不存在的通知返回 isSuccess=false */
    Result cancelNotification(int notifyId);

    List<GDNotificationInfo> getAllNotifications();
}
