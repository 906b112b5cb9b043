/*
 * Shows one scheduled local notification when WorkManager runs the job, using the id, title,
 * content, channel and repeat data that LocalNotificationManagerImpl puts in the input Data. It
 * validates the input and returns without showing anything when notifications are disabled on
 * Android 13 and up. Otherwise it ensures the default channel, builds a notification whose tap
 * opens GdNotificationHandlerActivity, and posts it under the notify id. For repeating MONTHLY
 * entries it then loads the stored entry and asks the manager to schedule the next month, because
 * that type is enqueued as a single one-time job. An uncaught exception returns retry, so
 * WorkManager runs the job again.
 */
package com.gd.platform.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.gd.gdlib.util.GDDebug;
import com.gd.platform.sp.GDNotificationSharePreferences;
import com.gd.platform.util.GDFileUtil;
import com.gd.sdk.GDRepeatType;
import com.gd.sdk.activity.GdNotificationHandlerActivity;
import com.gd.sdk.dto.GDNotificationInfo;

/**
 * Worker，用于显示通知
 *
 * <p>
 * 由WorkManager调度执行，从输入数据中获取通知信息并显示通知。
 *
 * <p>
 * 对于MONTHLY类型的重复通知，WorkManager不支持精确的月度重复，
 * 因此需要在通知显示后重新调度下一个月的通知。
 *
 */
public class NotificationWorker extends Worker {

    // 通知请求码
    private static final int REQUEST_CODE_NOTIFICATION = 100;

    private static final String TAG = "GDSDK_NotificationWorker";

    public NotificationWorker( @NonNull Context context,  @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // 从输入数据中获取通知信息
            int notifyId = getInputData().getInt("notifyId", -1);
            String title = getInputData().getString("title");
            String content = getInputData().getString("content");
            String channelId = getInputData().getString("channelId");
            boolean isRepeating = getInputData().getBoolean("isRepeating", false);
            String repeatTypeStr = getInputData().getString("repeatType");


            // A missing id (the -1 default), title or content ends with failure, which WorkManager
            // does not retry.
            if (notifyId == -1 || title == null || content == null) {
                Log.e(TAG, "Invalid notification data");
                return Result.failure();
            }

            // Check if notifications are enabled (Android 13+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Disabled notifications count as success, so the job is not retried, and a
                // MONTHLY entry gets no next-month schedule because the method returns before that
                // step.
                NotificationManager notificationManager = (NotificationManager)
                        getApplicationContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                if (!notificationManager.areNotificationsEnabled()) {
                    Log.w(TAG, "Notifications are disabled");
                    return Result.success(); // Don't retry if notifications are disabled
                }
            }

            // 确保Channel存在（使用统一Channel管理器）
            NotificationChannelManager channelManager = new NotificationChannelManager(getApplicationContext());
            // An empty or absent channel falls back to the default id, which is the only channel
            // ensureDefaultChannel creates.
            if (channelId == null || channelId.isEmpty()) {
                channelId = channelManager.getDefaultChannelId();
            }

            // 确保默认Channel存在
            channelManager.ensureDefaultChannel();

            // 创建PendingIntent
            Intent intent = new Intent(getApplicationContext(), GdNotificationHandlerActivity.class);
            // The handler activity receives "flag" 2 and the tapped notify id as extras.
            intent.putExtra("flag", 2);
            intent.putExtra("notifyId", notifyId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The notify id is also the request code, so each id gets its own PendingIntent and
            // FLAG_UPDATE_CURRENT refreshes its extras; FLAG_IMMUTABLE is required for
            // PendingIntents from API 31.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notifyId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // 构建通知
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setSmallIcon(GDFileUtil.getAppIconRes(getApplicationContext()))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            // 显示通知
            NotificationManager notificationManager = (NotificationManager)
                    getApplicationContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                Notification notification = builder.build();
                // Posting under the notify id replaces any notification with that id still on
                // screen, such as an unread one from the previous day.
                notificationManager.notify(notifyId, notification);

                GDDebug.debug(getApplicationContext(), TAG, "Notification shown: " + notifyId);
            }

            // 如果是月度重复通知，重新调度下个月的通知
            if (isRepeating && repeatTypeStr != null) {
                // valueOf throws on an unknown name; that exception reaches the outer catch and
                // returns retry after the notification was already shown.
                GDRepeatType repeatType = GDRepeatType.valueOf(repeatTypeStr);
                if (repeatType == GDRepeatType.MONTHLY) {
                    // 从持久化存储中获取完整的通知信息
                    GDNotificationSharePreferences storage = new GDNotificationSharePreferences(getApplicationContext());
                    // The full entry is read from storage because the input Data lacks the trigger
                    // time needed for next month; a cancelled entry yields null and nothing is
                    // rescheduled.
                    GDNotificationInfo notificationInfo = storage.getNotification(notifyId);
                    if (notificationInfo != null) {
                        try {
                            // 通过LocalNotificationSdk获取管理器并重新调度
                            // The worker may run in a process the game has not started, where the SDK is not initialized yet.
                            LocalNotificationSdk.init(getApplicationContext());
                            LocalNotificationManager manager = LocalNotificationSdk.getManager();
                            // rescheduleMonthlyNotification is package-private on the
                            // implementation, so only that concrete type is handled and any other
                            // manager type is skipped.
                            if (manager instanceof LocalNotificationManagerImpl) {
                                ((LocalNotificationManagerImpl) manager).rescheduleMonthlyNotification(notificationInfo);
                            }
                        } catch (Exception e) {
                            // Reschedule errors are only logged, and the work still returns
                            // success.
                            Log.e(TAG, "Failed to reschedule monthly notification", e);
                        }
                    }
                }
            }

            return Result.success();

        } catch (Exception e) {
            Log.e(TAG, "Failed to show notification", e);
            // Retry runs the whole method again, which can post the same notification a second
            // time if the failure came after notify.
            return Result.retry(); // 重试
        }
    }
}
