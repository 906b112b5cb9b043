package com.gd.sdk.listener;

import com.gd.sdk.dto.GDNotificationInfo;

/**
 * Result of adding a local notification.
 */
public interface GDAddLocalNotificationListener {
    void onResult(boolean success, String msg, GDNotificationInfo info);
}
