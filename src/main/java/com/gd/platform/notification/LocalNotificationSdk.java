package com.gd.platform.notification;

import android.content.Context;

/**
 * Local Notification SDK 静态入口
 *
 * <p>
 * 使用单例模式提供通知管理功能，确保全局只有一个实例。
 * 所有操作都是同步返回，不使用回调接口。
 *
 * <h3>使用示例：</h3>
 * <pre>
 * // 初始化（必须在使用前调用一次）
 * LocalNotificationSdk.init(context);
 *
 * // 添加通知
 * GDNotificationInfo info = new GDNotificationInfo(
 *     1, "标题", "内容",
 *     System.currentTimeMillis() + 3600000,
 *     false, GDRepeatType.NONE
 * );
 * Result result = LocalNotificationSdk.getManager().addNotification(info);
 * if (result.isSuccess()) {
 *     // 成功
 * }
 *
 * // 取消通知（取消不存在的通知返回 success=false）
 * Result result2 = LocalNotificationSdk.getManager().cancelNotification(1);
 *
 * // 列出所有通知
 * List&lt;GDNotificationInfo&gt; all = LocalNotificationSdk.getManager().getAllNotifications();
 * </pre>
 *
 * @see LocalNotificationManager
 * @see Result
 */
public class LocalNotificationSdk {

    private static LocalNotificationManager manager;

    private static boolean initialized = false;

    /**
     * 初始化SDK
     * 必须在使用前调用一次
     *
     * <p>
     * 初始化会加载持久化存储中的通知数据，
     * 并重新调度所有有效的通知到WorkManager。
     *
     * <p>
     * 内部使用 Application Context 避免内存泄漏，
     * 因此可以安全地在 Activity 或 Application 中调用。
     *
     * @param context Context实例，可以是 Activity、Application 或其他 Context
     * @throws IllegalArgumentException 如果 context 为 null
     */
    public static void init(Context context) {
        if (initialized) {
            return;
        }

        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        Context appContext = context.getApplicationContext();
        manager = new LocalNotificationManagerImpl(appContext);
        initialized = true;
    }

    /**
     * 获取SDK管理器实例
     * 必须在init()之后调用
     *
     * @return LocalNotificationManager实例
     * @throws IllegalStateException 如果SDK未初始化
     */
    public static LocalNotificationManager getManager() {
        if (!initialized || manager == null) {
            throw new IllegalStateException("LocalNotificationSdk not initialized. Please call LocalNotificationSdk.init(context) first.");
        }
        return manager;
    }

    /**
     * 检查SDK是否已初始化
     *
     * @return 是否已初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }
}
