package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.gd.sdk.activity.GdCheckVersionActivity;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.util.GDApiCallUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import gdserver.GDServer;

@RunWith(RobolectricTestRunner.class)
public class GDSDKTest {
    private Activity game;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system creates the manifest's providers when the process starts; Robolectric leaves
        // that to the test. androidx.startup's provider starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        GDServer.start(Uri.parse(app.getString(app.getResources().getIdentifier("gd_local_server", "string", app.getPackageName()))).getPort());
        // A new process: no GDSDK call is under way (the guards are process-wide).
        for (java.lang.reflect.Field guard : GDApiCallUtil.class.getFields()) {
            if (guard.getType() == boolean.class) {
                guard.setBoolean(GDApiCallUtil.getInstance(), false);
            }
        }
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the screen the last call opened until it has answered. */
    private Activity runNextScreen() throws Exception {
        Intent next = shadowOf(game).getNextStartedActivity();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            Thread.sleep(50);
        }
        return screen.get();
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
        runNextScreen();
        assertEquals("[success]", results.toString());
    }
}
