/*
 * Keeps local notifications in three places: an in-memory map keyed by notify id,
 * GDNotificationSharePreferences storage, and WorkManager jobs tagged "notification_" plus the id.
 * Construction loads storage into the map and re-enqueues each entry that is repeating or still in
 * the future. addNotification writes the map and storage and then schedules; cancelNotification
 * removes the entry from all three; getAllNotifications rebuilds the map from storage. Scheduling
 * picks a request by repeat type: a non-repeating entry gets a delayed one-time job, DAILY and
 * WEEKLY get periodic jobs, and MONTHLY gets a one-time job that NotificationWorker renews through
 * rescheduleMonthlyNotification after showing it.
 */
package com.gd.platform.notification;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.gd.gdlib.util.GDDebug;
import com.gd.platform.sp.GDNotificationSharePreferences;
import com.gd.sdk.GDRepeatType;
import com.gd.sdk.dto.GDNotificationInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

/**
 * 本地通知管理器实现类
 *
 * <p>
 * 负责管理通知的添加、取消、查询、调度和重新调度。
 * 提供线程安全的通知管理，使用ConcurrentHashMap缓存通知数据。
 *
 * <h3>核心设计：</h3>
 * <ul>
 *   <li>通知数据持久化：每次添加/取消通知时立即写入SharedPreferences</li>
 *   <li>WorkManager调度：使用WorkManager进行后台调度，支持设备重启后恢复</li>
 *   <li>月度重复通知：WorkManager不支持精确月度重复，需在通知显示后重新调度</li>
 * </ul>
 *
 * @see LocalNotificationSdk
 * @see NotificationWorker
 */
public class LocalNotificationManagerImpl implements LocalNotificationManager {

    private static final String TAG = "GDSDK_LocalNotificationMgr";
    /**
     * The prefix is joined with the notify id, e.g. id 7 gives the tag notification_7; scheduling
     * and cancelling find a job only through this exact tag.
     */
    private static final String WORK_TAG_PREFIX = "notification_";

    private final Context context;
    private final GDNotificationSharePreferences storage;
    private final NotificationChannelManager channelManager;
    private final WorkManager workManager;
    /**
     * Keyed by notify id, so adding an existing id replaces the earlier entry rather than keeping
     * both.
     */
    private final ConcurrentMap<Integer, GDNotificationInfo> notificationMap;

    /**
     * 构造函数，初始化管理器并加载已保存的通知数据
     *
     * @param context Context实例
     */
    public LocalNotificationManagerImpl(Context context) {
        // Only the application context is kept, and WorkManager, storage and the channel manager
        // are all built from it.
        this.context = context.getApplicationContext();
        this.notificationMap = new ConcurrentHashMap<>();
        this.workManager = WorkManager.getInstance(this.context);
        this.storage = new GDNotificationSharePreferences(this.context);
        this.channelManager = new NotificationChannelManager(this.context);
        // Runs last because it schedules through workManager and channelManager, which must
        // already be assigned.
        loadNotificationsFromStorage();
    }

    /**
     * 从持久化存储加载已保存的通知数据
     */
    private void loadNotificationsFromStorage() {
        try {
            List<GDNotificationInfo> notifications = storage.getAllNotifications();
            for (GDNotificationInfo info : notifications) {
                notificationMap.put(info.getNotifyId(), info);
                // 如果是有效的通知，重新调度到WorkManager
                if (info.getTriggerTimeMillis() > System.currentTimeMillis() || info.isRepeating()) {
                    scheduleNotificationWithWorkManager(info);
                }
            }
            GDDebug.debug(context, TAG, "Loaded " + notifications.size() + " notifications from storage");
        } catch (Exception e) {
            // A failure is only logged, so the constructor still completes, possibly with a partly
            // filled map.
            Log.e(TAG, "Failed to load notifications from storage", e);
        }
    }


    @Override
    public Result addNotification(GDNotificationInfo info) {
        try {
            // 确保默认 Channel 存在
            channelManager.ensureDefaultChannel();

            // 保存通知数据
            notificationMap.put(info.getNotifyId(), info);
            // Storage is written before scheduling, so if scheduling throws, the entry stays in
            // the map and storage while the result reports failure.
            storage.saveNotification(info);

            // 调度到WorkManager
            scheduleNotificationWithWorkManager(info);

            GDDebug.debug(context, TAG, "Notification added: " + info);
            return new Result(true, "success", info.getNotifyId(), info);
        } catch (Exception e) {
            Log.e(TAG, "Failed to add notification", e);
            // The failure message is the exception's localized message, which can be null.
            return new Result(false, e.getLocalizedMessage(), info.getNotifyId(), info);
        }
    }

    @Override
    public Result cancelNotification(int notifyId) {
        try {
            // Presence is judged by the memory map only; an id that is in storage but not in the
            // map is reported as not found.
            GDNotificationInfo info = notificationMap.remove(notifyId);
            if (info == null) {
                // 通知不存在，取消不存在的通知不算成功
                String message = "Notification not found: " + notifyId;
                Log.w(TAG, message);
                return new Result(false, message, notifyId, null);
            }

            // Storage is cleared before the job is cancelled; cancelWorkManagerTask logs its own
            // errors and does not throw, so a job-cancel error still returns success.
            storage.deleteNotification(notifyId);

            // 取消WorkManager中的任务
            cancelWorkManagerTask(notifyId);

            String message = "Notification cancelled: " + notifyId;
            GDDebug.debug(context, TAG, message);
            return new Result(true, message, notifyId, null);
        } catch (Exception e) {
            Log.e(TAG, "Failed to cancel notification", e);
            return new Result(false, String.format("Failed to cancel notification:\n%s", e.getLocalizedMessage()), notifyId, null);
        }
    }

    @Override
    public List<GDNotificationInfo> getAllNotifications() {
        // 从持久化存储重新加载最新数据
        List<GDNotificationInfo> storedNotifications = storage.getAllNotifications();

        // 同步更新内存缓存
        notificationMap.clear();
        for (GDNotificationInfo info : storedNotifications) {
            notificationMap.put(info.getNotifyId(), info);
        }

        // Returns a new list, so changes callers make to it do not touch the cache; the order
        // follows the hash map, not trigger time.
        return new ArrayList<>(notificationMap.values());
    }


    /**
     * 使用WorkManager调度通知
     *
     * <p>
     * 调度策略：
     * <ul>
     *   <li>WEEKLY/DAILY重复通知：使用PeriodicWorkRequest周期性调度</li>
     *   <li>MONTHLY重复通知：使用OneTimeWorkRequest调度，Worker执行后在Worker中重新调度</li>
     *   <li>单次通知：使用OneTimeWorkRequest，设置延迟执行</li>
     * </ul>
     *
     * @param info 通知信息对象
     */
    private void scheduleNotificationWithWorkManager(GDNotificationInfo info) {
        // The worker gets id, title, content, channel, repeat flag and repeat type name, but no
        // trigger time, so timing comes only from the request's delay or period.
        try {
            // 准备输入数据
            Data inputData = new Data.Builder()
                    .putInt("notifyId", info.getNotifyId())
                    .putString("title", info.getTitle())
                    .putString("content", info.getContent())
                    .putString("channelId", channelManager.getDefaultChannelId())
                    .putBoolean("isRepeating", info.isRepeating())
                    .putString("repeatType", info.getRepeatType().name())
                    .build();

            // 创建工作标签
            String workTag = WORK_TAG_PREFIX + info.getNotifyId();

            WorkRequest workRequest;

            // Both conditions must hold; isRepeating with NONE, or a repeat type with isRepeating
            // false, falls through to a one-time job at the trigger time.
            if (info.isRepeating() && info.getRepeatType() != GDRepeatType.NONE) {
                // 重复通知：根据类型使用相应的WorkRequest
                workRequest = createRepeatingWorkRequest(info, inputData, workTag);
            } else {
                // 单次通知：计算延迟时间，使用OneTimeWorkRequest
                long delay = Math.max(0, info.getTriggerTimeMillis() - System.currentTimeMillis());

                // The delay is clamped at zero, so a past trigger time runs as soon as WorkManager
                // allows; e.g. a trigger 5000 ms ahead gives a delay of 5000.
                OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                        .setInputData(inputData)
                        .addTag(workTag)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS);
                workRequest = builder.build();
            }

            // 先取消同标签的旧任务，再入队新任务
            workManager.cancelAllWorkByTag(workTag);
            // Cancelling by tag first makes a new schedule for the same id replace the earlier job
            // instead of adding a second one.
            workManager.enqueue(workRequest);

            // The logged delay is recomputed without clamping and ignores the periodic delay, so
            // it can be negative for past or repeating entries.
            GDDebug.debug(context, TAG, "Notification scheduled: " + info.getNotifyId() + ", delay: " +
                    (info.getTriggerTimeMillis() - System.currentTimeMillis()) + "ms");

        } catch (Exception e) {
            Log.e(TAG, "Failed to schedule notification with WorkManager", e);
            // Rethrown after logging so addNotification can report failure; the constructor's
            // loading and rescheduleMonthlyNotification catch it themselves.
            throw e;
        }
    }

    /**
     * 创建重复通知的WorkRequest
     *
     * <p>
     * 根据重复类型创建不同的WorkRequest：
     * <ul>
     *   <li>DAILY：PeriodicWorkRequest，间隔1天</li>
     *   <li>WEEKLY：PeriodicWorkRequest，间隔7天</li>
     *   <li>MONTHLY：OneTimeWorkRequest，Worker执行后会在Worker中重新调度</li>
     * </ul>
     *
     * @param info Notification information object
     * @param inputData Worker input data
     * @param workTag Work tag
     * @return Repeating WorkRequest
     */
    private WorkRequest createRepeatingWorkRequest(GDNotificationInfo info, Data inputData, String workTag) {
        GDRepeatType repeatType = info.getRepeatType();

        // MONTHLY is a single run here; the next month is scheduled only when
        // rescheduleMonthlyNotification runs after the worker shows the notification.
        if (repeatType == GDRepeatType.MONTHLY) {
            // 月度重复：使用OneTimeWorkRequest，Worker执行后会重新调度
            long delay = Math.max(0, info.getTriggerTimeMillis() - System.currentTimeMillis());

            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                    .setInputData(inputData)
                    .addTag(workTag)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS);

            return builder.build();
        } else {
            // 周度或日度重复：使用PeriodicWorkRequest
            long intervalMillis;
            long initialDelayMillis;

            if (repeatType == GDRepeatType.DAILY) {
                intervalMillis = 24 * 60 * 60 * 1000L; // 24小时

                // 计算初始延迟，设置为今天的相同时间
                Calendar triggerTime = Calendar.getInstance();
                triggerTime.setTimeInMillis(info.getTriggerTimeMillis());

                // Starts from now and copies only the trigger's hour, minute and second, so the
                // trigger's date is ignored; e.g. trigger 08:30:00 with now 10:00 moves to the
                // next day at 08:30:00, about 22.5 hours ahead.
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.set(Calendar.HOUR_OF_DAY, triggerTime.get(Calendar.HOUR_OF_DAY));
                tomorrow.set(Calendar.MINUTE, triggerTime.get(Calendar.MINUTE));
                tomorrow.set(Calendar.SECOND, triggerTime.get(Calendar.SECOND));

                // 如果时间已经过去，设置为明天
                if (tomorrow.getTimeInMillis() <= System.currentTimeMillis()) {
                    tomorrow.add(Calendar.DAY_OF_MONTH, 1);
                }

                initialDelayMillis = tomorrow.getTimeInMillis() - System.currentTimeMillis();
            } else {
                // 周度重复
                intervalMillis = 7 * 24 * 60 * 60 * 1000L; // 7天

                // 计算初始延迟，若触发时间已过则顺延至下一个周期的相同时间
                long now = System.currentTimeMillis();
                // Skips whole weeks past now, e.g. a trigger 10 days ago gives elapsed/interval =
                // 1, adds 2 weeks, and lands 4 days from now; a future trigger is used as is.
                long nextTriggerMillis = info.getTriggerTimeMillis();
                long elapsedMillis = now - nextTriggerMillis;
                if (elapsedMillis > 0) {
                    nextTriggerMillis += (elapsedMillis / intervalMillis + 1) * intervalMillis;
                }
                initialDelayMillis = nextTriggerMillis - now;
            }

            // 转换为分钟
            long intervalMinutes = intervalMillis / (60 * 1000);
            long initialDelayMinutes = initialDelayMillis / (60 * 1000);

            // The periodic job carries the same tag, so a cancel by tag stops all of its later
            // runs.
            PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(
                    NotificationWorker.class, intervalMinutes, TimeUnit.MINUTES)
                    .setInputData(inputData)
                    .addTag(workTag)
                    .setInitialDelay(initialDelayMinutes, TimeUnit.MINUTES);

            return builder.build();
        }
    }

    /**
     * 取消WorkManager中的任务
     *
     * @param notifyId 通知ID
     */
    private void cancelWorkManagerTask(int notifyId) {
        try {
            String workTag = WORK_TAG_PREFIX + notifyId;
            // Cancels every job under the tag, whether periodic or one-time; errors are logged and
            // not rethrown.
            workManager.cancelAllWorkByTag(workTag);
            GDDebug.debug(context, TAG, "WorkManager task cancelled: " + notifyId);
        } catch (Exception e) {
            Log.e(TAG, "Failed to cancel WorkManager task", e);
        }
    }

    /**
     * 重新调度月度重复通知
     *
     * <p>
     * 由于WorkManager的限制，月度重复通知只能通过手动重新调度来实现。
     * 当Worker执行完成后，会调用此方法重新调度下一个月的通知。
     *
     * @param info Notification information object
     */
    void rescheduleMonthlyNotification(GDNotificationInfo info) {
        // Returns without change unless the entry is both repeating and MONTHLY.
        if (info.getRepeatType() != GDRepeatType.MONTHLY || !info.isRepeating()) {
            return;
        }

        try {
            // 计算下个月的触发时间
            Calendar triggerTime = Calendar.getInstance();
            // The next time is one month after the stored trigger, not after now; Calendar.add
            // clamps the day, e.g. January 31 plus one month gives the last day of February.
            triggerTime.setTimeInMillis(info.getTriggerTimeMillis());
            triggerTime.add(Calendar.MONTH, 1);

            // 更新通知信息中的触发时间
            GDNotificationInfo updatedInfo = new GDNotificationInfo(
                    info.getNotifyId(),
                    info.getTitle(),
                    info.getContent(),
                    triggerTime.getTimeInMillis(),
                    info.isRepeating(),
                    info.getRepeatType()
            );

            // 更新内存缓存和持久化存储
            notificationMap.put(info.getNotifyId(), updatedInfo);
            // The map and storage get the advanced time before scheduling, so the new delay is
            // measured from it.
            storage.saveNotification(updatedInfo);

            // Reschedule with WorkManager
            scheduleNotificationWithWorkManager(updatedInfo);

            Log.d(TAG, "Monthly notification rescheduled: " + info.getNotifyId());

        } catch (Exception e) {
            // Errors, including ones rethrown by scheduling, are only logged, so the caller's flow
            // continues.
            Log.e(TAG, "Failed to reschedule monthly notification", e);
        }
    }
}
