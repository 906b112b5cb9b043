package com.gd.sdk.activity;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.gd.gdlib.dto.GDFBFriend;
import com.gd.gdlib.invite.GDFacebookInviteFrisContent;
import com.gd.gdlib.share.GDShareFacebookContent;
import com.gd.platform.activity.GdNotificationPermissionRequestActivity;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The SDK's screens without a layout: permission, notification tap and the Facebook jobs. */
@RunWith(RobolectricTestRunner.class)
public class GDSdkScreensTest {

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
        GdNotificationPermissionRequestActivity ask = next(game);
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted]", results.toString());
    }

    @Test
    public void tappedNotificationBringsTheGameBack() {
        Activity game = game();
        Intent tap = new Intent(game, GdNotificationHandlerActivity.class).putExtra("flag", 2).putExtra("notifyId", 7);
        GdNotificationHandlerActivity handler = Robolectric.buildActivity(GdNotificationHandlerActivity.class, tap).setup().get();
        Intent launch = shadowOf(handler).getNextStartedActivity();
        assertEquals(game.getPackageManager().getLaunchIntentForPackage(game.getPackageName()).getComponent(), launch.getComponent());
        assertTrue(handler.isFinishing());
    }

    @Test
    public void facebookNameAndPictureReachTheListener() {
        Activity game = game();
        GDSDK.gamedreamerGetPicUrl(game, (url, name) -> results.add(name + " " + url));
        next(game);
        waitFor("the profile", () -> !results.isEmpty());
        assertTrue(results.get(0).toString().contains("/picture"));
    }

    @Test
    public void facebookLinkShareReachesTheListener() {
        Activity game = game();
        player(game);
        GDShareFacebookContent link = new GDShareFacebookContent();
        link.setLinkUrl("https://example.com/level/3");
        GDSDK.gamedreamerFacebookShare(game, link, code -> results.add(code));
        next(game);
        waitFor("the share", () -> !results.isEmpty());
    }

    @Test
    public void facebookImageShareReachesTheListener() {
        Activity game = game();
        GDSDK.gamedreamerFacebookShareImage(game, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), code -> results.add(code));
        next(game);
        waitFor("the share", () -> !results.isEmpty());
    }

    @Test
    public void facebookInviteReachesTheListener() {
        Activity game = game();
        player(game);
        GDFacebookInviteFrisContent invite = new GDFacebookInviteFrisContent();
        invite.setTitle("Join me");
        invite.setMessage("Play with me");
        GDFBFriend friend = new GDFBFriend();
        friend.setId("10001");
        List<GDFBFriend> to = new ArrayList<>();
        to.add(friend);
        invite.setInvitedFriList(to);
        GDSDK.gamedreamerFacebookInviteWithFriends(game, invite, result -> results.add(result));
        next(game);
        waitFor("the invite", () -> !results.isEmpty());
    }

    @Test
    public void facebookFriendsReachTheListener() {
        Activity game = game();
        player(game);
        GDSDK.gamedreamerFacebookInvitableFriendList(game, new GamedreamerFacebookGetInvitableFriListener() {
            public void onResult(List friends) {
                results.add(friends);
            }

            public void onFail(String msg) {
                results.add(msg);
            }
        });
        next(game);
        waitFor("the friends", () -> !results.isEmpty());
    }
}
