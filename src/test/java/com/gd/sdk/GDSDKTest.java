package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gdserver.GDServer;

/**
 * The GDSDK calls a game makes, each through its screen or service to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class GDSDKTest {
    private Activity game;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        newProcess();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * What a new process of the app has: the GD stand-in server running, the manifest's providers
     * created, no GDSDK call under way.
     */
    public static void newProcess() throws Exception {
        running.clear();
        Application app = RuntimeEnvironment.getApplication();
        GDServer.start(Uri.parse(ResLoader.getString(app, "gd_local_server")).getPort());
        // The system creates the manifest's providers when the process starts; Robolectric leaves
        // that to the test. androidx.startup's provider starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // A new process: no GDSDK call is under way and nothing is set up yet (the sandbox keeps
        // the classes, and so their static state, from one test to the next).
        for (java.lang.reflect.Field guard : GDApiCallUtil.class.getFields()) {
            if (guard.getType() == boolean.class) {
                guard.setBoolean(GDApiCallUtil.getInstance(), false);
            }
        }
        setStatic(GDController.class, "instance", null);
        setStatic(GDSDK.class, "sIsADInit", false);
        GDSDK.sServerCode = null;
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lets the main thread and the requests run until the condition holds (or 20 s pass). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static final java.util.Map<Activity, ActivityController<? extends Activity>> running = new java.util.HashMap<>();

    /** Opens the screen that the given activity started last. */
    public static Activity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        running.put(screen.get(), screen);
        screen.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** Ends the screens that finished, as the system does. */
    private static void endFinished() {
        for (Activity screen : new ArrayList<>(running.keySet())) {
            if (screen.isFinishing()) {
                running.remove(screen).pause().stop().destroy();
            }
        }
    }

    /** Taps the view that shows the text (or its clickable parent), as a user does. */
    public static boolean tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text, tap(dialog.getWindow().getDecorView(), text));
    }

    /** Starts the SDK as a game does first: the version check brings the login channels. */
    public static void start(Activity game) throws Exception {
        boolean[] started = new boolean[1];
        GDSDK.gamedreamerStart(game, new GamedreamerStartListener() {
            @Override
            public void onSuccess() {
                started[0] = true;
            }

            @Override
            public void onExit() {
            }
        });
        follow(game, () -> started[0]);
        assertTrue(started[0]);
    }

    /**
     * Runs the screens and services the call starts, as the system does, until the condition holds.
     */
    public static List<Activity> follow(Activity from, BooleanSupplier done) throws Exception {
        return follow(from, done, 20);
    }

    /** As above, for at most the given seconds; gives the screens opened, the caller's first. */
    public static List<Activity> follow(Activity from, BooleanSupplier done, int seconds) throws Exception {
        List<Activity> screens = new ArrayList<>();
        screens.add(from);
        for (long end = System.currentTimeMillis() + seconds * 1000L; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            for (Activity screen : new ArrayList<>(screens)) {
                Intent next = shadowOf(screen).peekNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    screens.add(open(screen));
                } else if (next != null) {
                    shadowOf(screen).getNextStartedActivity();
                }
            }
            endFinished();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return screens;
    }

    @Test
    public void startChecksTheVersionThenSucceeds() throws Exception {
        GDSDK.gamedreamerStart(game, new GamedreamerStartListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onExit() {
                results.add("exit");
            }
        });
        assertEquals(GdCheckVersionActivity.class.getName(), shadowOf(game).peekNextStartedActivity().getComponent().getClassName());
        open(game);
        waitFor(() -> !results.isEmpty());
        assertEquals("[success]", results.toString());
    }

    @Test
    public void loginV2AsGuestGivesTheUserTheServerMade() throws Exception {
        start(game);
        GDSDK.gamedreamerLoginV2(game, user -> results.add(user));
        follow(game, () -> !results.isEmpty());
        com.gd.gdlib.dto.User user = (com.gd.gdlib.dto.User) results.get(0);
        assertEquals(GDLib.getInstance().getUserInfo(game).getUserid(), user.getUserId());
        assertFalse(user.getToken().isEmpty());
    }
}
