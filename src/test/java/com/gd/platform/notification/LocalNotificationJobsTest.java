package com.gd.platform.notification;

import static com.gd.platform.activity.GDScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gd.platform.sp.GDNotificationSharePreferences;
import com.gd.sdk.GDRepeatType;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDNotificationInfo;
import com.gd.sdk.listener.GamedreamerStartListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The game's local notifications: added, listed, shown by WorkManager's worker and cancelled. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: WorkManager, like the SDK's notification manager, starts once per process.
@Config(instrumentedPackages = "androidx.work")
public class LocalNotificationJobsTest {

    /** The game's activity, the SDK started in it. */
    private static Activity startGame() {
        // Android starts the manifest's providers (androidx.startup's starts WorkManager) first.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.cocos.game.androidx-startup");
        // As on a device, the app runs in the process named after its package (Robolectric leaves the
        // name out once the application has meta-data), where WorkManager runs due work itself.
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = "com.cocos.game";
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GDSDK.gamedreamerStart(game, new GamedreamerStartListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onExit() {
            }
        });
        return game;
    }

    @Test
    public void notificationIsAddedListedShownAndCancelled() throws Exception {
        Activity game = startGame();
        List<Object> results = new ArrayList<>();
        long now = System.currentTimeMillis();
        GDSDK.gamedreamerAddLocalNotification(game, new GDNotificationInfo(7, "", "Your energy is full.",
                now + 1000, false, GDRepeatType.NONE), (success, msg, info) -> results.add(success + " " + msg));
        GDSDK.gamedreamerAddLocalNotification(game, new GDNotificationInfo(7, "Energy", "Your energy is full.",
                now + 1000, false, GDRepeatType.NONE), (success, msg, info) -> results.add(success));
        // Not repeating: its repeat type becomes NONE.
        GDSDK.gamedreamerAddLocalNotification(game, new GDNotificationInfo(8, "Event", "The event starts.",
                now + 3_600_000, false, GDRepeatType.DAILY), (success, msg, info) -> results.add(success + " " + info.getRepeatType()));
        assertEquals(2, GDSDK.gamedreamerGetLocalNotificationsList().size());

        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        waitFor("the notification", () -> shadowOf(notifications).getNotification(7) != null);
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, shadowOf(notifications).size());

        GDSDK.gamedreamerCancelLocalNotification(game, 8, (success, msg, id) -> results.add(success + " " + id));
        assertEquals(List.of("false Notification title is null or empty", true, "true NONE", "true 8"), results);
        assertEquals(7, GDSDK.gamedreamerGetLocalNotificationsList().get(0).getNotifyId());
        assertEquals(1, GDSDK.gamedreamerGetLocalNotificationsList().size());
        assertEquals(WorkInfo.State.CANCELLED,
                WorkManager.getInstance(game).getWorkInfosByTag("notification_8").get().get(0).getState());
    }

    @Test
    public void weeklyNotificationPastItsTimeWaitsForTheNextWeek() throws Exception {
        Activity game = startGame();
        long now = System.currentTimeMillis();
        GDSDK.gamedreamerAddLocalNotification(game, new GDNotificationInfo(9, "Arena", "The weekly arena opens.",
                now - 3_600_000, true, GDRepeatType.WEEKLY), (success, msg, info) -> { });
        GDSDK.gamedreamerAddLocalNotification(game, new GDNotificationInfo(10, "Energy", "Your energy is full.",
                now + 1000, false, GDRepeatType.NONE), (success, msg, info) -> { });

        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        waitFor("the notification", () -> shadowOf(notifications).getNotification(10) != null);
        assertEquals(null, shadowOf(notifications).getNotification(9));
        // The process is shared with the other case: the game takes its notifications back.
        GDSDK.gamedreamerCancelLocalNotification(game, 9, (success, msg, id) -> { });
        GDSDK.gamedreamerCancelLocalNotification(game, 10, (success, msg, id) -> { });
    }

    @Test
    // A sandbox of its own, where WorkManager's worker gets this case's application, as the SDK does.
    @Config(instrumentedPackages = {"androidx.work", "androidx.startup"})
    public void monthlyNotificationShownWhileTheGameIsNotRunningIsSetForTheNextMonth() throws Exception {
        Activity game = startGame();
        long trigger = System.currentTimeMillis() + 1000;
        GDSDK.gamedreamerAddLocalNotification(game, new GDNotificationInfo(11, "Pass", "The monthly pass renews.",
                trigger, true, GDRepeatType.MONTHLY), (success, msg, info) -> { });
        // The game's process ends; WorkManager starts a new one, where the game has not started the SDK.
        Field initialized = LocalNotificationSdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);

        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        waitFor("the notification", () -> shadowOf(notifications).getNotification(11) != null);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(trigger);
        next.add(Calendar.MONTH, 1);
        waitFor("the next month's", () -> new GDNotificationSharePreferences(game).getNotification(11).getTriggerTimeMillis() == next.getTimeInMillis());
        GDSDK.gamedreamerCancelLocalNotification(game, 11, (success, msg, id) -> { });
    }
}
