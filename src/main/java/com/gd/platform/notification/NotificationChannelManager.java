/*
 * Wraps the system NotificationManager to create and look up notification channels. It centers on
 * one fixed default id, which getDefaultChannelId returns and which LocalNotificationManagerImpl
 * and NotificationWorker use for every notification they build. ensureDefaultChannel gates
 * creation on API level O and delegates to createChannelIfNeeded, which creates a channel only
 * when none with that id exists.
 */
package com.gd.platform.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.gd.gdlib.util.GDDebug;

/**
 * 通知渠道管理器
 *
 * <p>
 * 负责管理Android O及以上版本的通知渠道（Notification Channel）。
 * 在Android O以下版本，渠道会被自动忽略。
 *
 * <p>
 * 设计要点：
 * <ul>
 *   <li>只使用一个默认渠道："local_notification_default"</li>
 *   <li>渠道重要性：IMPORTANCE_DEFAULT（正常优先级）</li>
 *   <li>添加通知时自动创建默认渠道</li>
 *   <li>创建通知时自动使用此渠道</li>
 * </ul>
 *
 */
public class NotificationChannelManager {

    private static final String TAG = "GDSDK_NotificationChannelMgr";

    // 默认渠道信息
    public static final String DEFAULT_CHANNEL_ID = "local_notification_default";
    public static final String DEFAULT_CHANNEL_NAME = "Local Notification";

    private final Context context;
    private final NotificationManager notificationManager;

    public NotificationChannelManager(Context context) {
        this.context = context.getApplicationContext();
        // Taken from the given context and may be null; both channel methods check for null before
        // use.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 确保默认Channel存在
     * <p>
     * 此方法在Android O及以上版本会创建固定名称的默认渠道，在Android O以下版本会被忽略。
     * <p>
     * 渠道信息：
     * <ul>
     *   <li>ID: DEFAULT_CHANNEL_ID</li>
     *   <li>名称: Local Notification</li>
     *   <li>重要性: IMPORTANCE_DEFAULT</li>
     * </ul>
     */
    public void ensureDefaultChannel() {
        // NotificationChannel exists only from API 26 (O), so nothing is created on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelIfNeeded(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    /**
     * 创建渠道（如果需要）
     * <p>
     * 如果指定ID的渠道已经存在，则不会重新创建。
     *
     * @param channelId 渠道ID
     * @param channelName 渠道名称
     * @param importance 重要性
     */
    public void createChannelIfNeeded(String channelId, String channelName, int importance) {
        // Without a NotificationManager the call logs and returns without creating anything.
        if (notificationManager == null) {
            Log.e(TAG, "NotificationManager is null");
            return;
        }

        // An existing channel is left untouched, so a name or importance passed later does not
        // update it.
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel == null) {
            channel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);
            GDDebug.debug(context, TAG, "Notification channel created: " + channelId);
        } else {
            GDDebug.debug(context, TAG, "Notification channel already exists: " + channelId);
        }
    }

    /**
     * 获取默认渠道ID
     *
     * @return 默认渠道ID
     */
    public String getDefaultChannelId() {
        return DEFAULT_CHANNEL_ID;
    }

    /**
     * 检查渠道是否存在
     *
     * @param channelId 渠道ID
     * @return 如果渠道存在返回true，否则返回false
     */
    public boolean channelExists(String channelId) {
        if (notificationManager == null) {
            // A missing NotificationManager is reported as the channel not existing.
            return false;
        }
        return notificationManager.getNotificationChannel(channelId) != null;
    }
}
