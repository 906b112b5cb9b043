/*
 * Drives two SDK screens directly under Robolectric. The notification-permission screen is given a
 * granted permission result for its own request, and the notification-tap handler is built from a
 * tap intent. Each test then checks that the outcome reaches the game: either the listener hears
 * "granted", or the app's launch activity is started and the handler finishes.
 */
package com.gd.sdk.activity;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gd.platform.activity.GdNotificationPermissionRequestActivity;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The SDK's screens without a layout: notification permission and notification tap. */
@RunWith(RobolectricTestRunner.class)
public class GDSdkScreensTest {

    /**
     * Listener sink; holds "granted" or "declined" in call order.
     */
    private final List<Object> results = new ArrayList<>();

    @Test
    public void notificationPermissionGrantedReachesTheListener() {
        Activity game = game();
        GDSDK.gamedreamerNotificationPermissionRequest(game, new GDNotificationPermissionRequestListener() {
            public void onGranted() {
                results.add("granted");
            }

            public void onDeclined() {
                results.add("declined");
            }
        });
        // The request screen that the permission call started for the game.
        GdNotificationPermissionRequestActivity ask = next(game);
        // The screen's own permission request is read back, then answered with PERMISSION_GRANTED
        // under its request code, as the system would answer it.
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted]", results.toString());
    }

    @Test
    public void tappedNotificationBringsTheGameBack() {
        Activity game = game();
        // The tap intent carries flag 2 and notifyId 7 as extras.
        Intent tap = new Intent(game, GdNotificationHandlerActivity.class).putExtra("flag", 2).putExtra("notifyId", 7);
        GdNotificationHandlerActivity handler = Robolectric.buildActivity(GdNotificationHandlerActivity.class, tap).setup().get();
        Intent launch = shadowOf(handler).getNextStartedActivity();
        // The handler starts the package's own launch activity (compared by component) and then
        // finishes.
        assertEquals(game.getPackageManager().getLaunchIntentForPackage(game.getPackageName()).getComponent(), launch.getComponent());
        assertTrue(handler.isFinishing());
    }
}
