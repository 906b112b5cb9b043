package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDFBFriend;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.invite.GDFaceBookInviteFrisResult;
import com.gd.gdlib.invite.GDFacebookInviteFrisContent;
import com.gd.gdlib.share.GDShareFacebookContent;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.activity.GdCsCenterActivity;
import com.gd.platform.em.EventTarget;
import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.dto.GDNotificationInfo;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.listener.GamedreamerBindListener;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.gd.sdk.listener.GamedreamerMemberBindListener;
import com.gd.sdk.listener.GamedreamerPayResultAndFinishListener;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    /** Starts the SDK and logs in as a guest, as a game does before the other calls. */
    private void player() throws Exception {
        start(game);
        GDSDK.gamedreamerLoginV2(game, user -> results.add(user));
        follow(game, () -> !results.isEmpty());
        results.clear();
    }

    /** Picks the game's server and enters it with a role. */
    private void enterServer() throws Exception {
        HashMap<String, String> server = new HashMap<>();
        server.put("serverCode", "1");
        GDSDK.gamedreamerCheckServer(game, server, (GamedreamerCheckServerListener) results::add);
        follow(game, () -> !results.isEmpty());
        GDSDK.gamedreamerSaveRoleName(game, "r1", "Hero", "12");
        results.clear();
    }

    private static Activity last(List<Activity> screens) {
        return screens.get(screens.size() - 1);
    }

    @Test
    public void bindDataListsTheChannelsTheGuestBoundAndTheOthers() throws Exception {
        player();
        GDSDK.gamedreamerBind(game, new String[]{"fb"}, new GamedreamerBindListener() {
            @Override
            public void onBindResult(HashMap<String, Object> bindInfo) {
                results.add(bindInfo.get("bindType"));
            }

            @Override
            public void onClose() {
            }
        });
        Activity bind = last(follow(game, () -> false, 1));
        assertTrue(tap(bind.getWindow().getDecorView(), ResLoader.getString(bind, "gd_facebook")));
        tapInDialog(ResLoader.getString(bind, "gd_confirm"));
        follow(bind, () -> !results.isEmpty());
        assertEquals("[fb]", results.toString());
        GDSDK.gamedreamerGetBindData(game, (bound, unbound) -> {
            results.add(bound);
            results.add(unbound);
        });
        assertEquals("[fb]", results.get(1).toString());
        assertEquals(Arrays.asList("line", "google", "twitter", "apple", "phone", "email"), results.get(2));
    }

    @Test
    public void localNotificationsAreAddedListedAndCancelled() throws Exception {
        start(game);
        long soon = System.currentTimeMillis() + 3_600_000;
        GDSDK.gamedreamerAddLocalNotification(game, new GDNotificationInfo(7, "", "come back", soon, false, GDRepeatType.NONE),
                (success, msg, info) -> results.add(success + " " + msg));
        GDSDK.gamedreamerAddLocalNotification(game, new GDNotificationInfo(7, "Energy", "is full", soon, false, GDRepeatType.DAILY),
                (success, msg, info) -> results.add(success + " " + info.getRepeatType()));
        assertEquals("[false Notification title is null or empty, true NONE]", results.toString());
        assertEquals(7, GDSDK.gamedreamerGetLocalNotificationsList().get(0).getNotifyId());
        GDSDK.gamedreamerCancelLocalNotification(game, 7, (success, msg, id) -> results.add(success + " " + id));
        assertEquals("true 7", results.get(2));
        assertTrue(GDSDK.gamedreamerGetLocalNotificationsList().isEmpty());
    }

    @Test
    public void checkServerControlledByTheGameHearsSuccessOrTheFailure() throws Exception {
        player();
        HashMap<String, String> server = new HashMap<>();
        server.put("serverCode", "1");
        GamedreamerCheckServerControlByGameListener listener = new GamedreamerCheckServerControlByGameListener() {
            @Override
            public void onCheckServerSuccess(Server server) {
                results.add(server.getServercode());
            }

            @Override
            public void onCheckServerFail(String failMsg) {
                results.add("fail");
            }
        };
        GDSDK.gamedreamerCheckServer(game, server, listener);
        follow(game, () -> !results.isEmpty());
        HashMap<String, String> other = new HashMap<>();
        other.put("serverCode", "9");
        GDSDK.gamedreamerCheckServer(game, other, listener);
        follow(game, () -> results.size() > 1);
        assertEquals("[1, fail]", results.toString());
        assertEquals("9", GDSDK.sServerCode);
    }

    @Test
    public void customerServiceOpensTheServiceCentre() {
        GDSDK.gamedreamerCs(game).openCsCenter();
        assertEquals(GdCsCenterActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singlePayIsUnpaidThenFinishes() throws Exception {
        player();
        enterServer();
        HashMap<String, String> item = new HashMap<>();
        item.put("proItemid", "security.gem60");
        GDSDK.gamedreamerSinglePay(game, item, new GamedreamerPayResultAndFinishListener() {
            @Override
            public void onPayResult(boolean success, int point) {
                results.add(success);
            }

            @Override
            public void onFinish() {
                results.add("finish");
            }
        });
        follow(game, () -> results.size() > 1);
        assertEquals("[false, finish]", results.toString());
    }

    @Test
    public void facebookLinkShareIsPostedAndReported() throws Exception {
        player();
        enterServer();
        GDShareFacebookContent content = new GDShareFacebookContent();
        content.setLinkUrl("https://example.com/event");
        GDSDK.gamedreamerFacebookShare(game, content, code -> results.add(code));
        follow(game, () -> !results.isEmpty());
        assertEquals("[1]", results.toString());
    }

    @Test
    public void facebookImageShareIsPostedAndReported() throws Exception {
        GDSDK.gamedreamerFacebookShareImage(game, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), code -> results.add(code));
        follow(game, () -> !results.isEmpty());
        assertEquals("[1]", results.toString());
    }

    @Test
    public void facebookFriendListOfANewUserIsEmpty() throws Exception {
        player();
        GDSDK.gamedreamerFacebookInvitableFriendList(game, new GamedreamerFacebookGetInvitableFriListener() {
            @Override
            public void onResult(List<GDFBFriend> friends) {
                results.add(friends);
            }

            @Override
            public void onFail(String msg) {
                results.add(msg);
            }
        });
        follow(game, () -> !results.isEmpty());
        assertEquals("[[]]", results.toString());
    }

    @Test
    public void facebookInviteGoesToTheChosenFriends() throws Exception {
        player();
        enterServer();
        GDFBFriend friend = new GDFBFriend();
        friend.setId("1001");
        GDFacebookInviteFrisContent invite = new GDFacebookInviteFrisContent();
        invite.setTitle("Join");
        invite.setMessage("Play with me");
        invite.setInvitedFriList(Collections.singletonList(friend));
        GDSDK.gamedreamerFacebookInviteWithFriends(game, invite, result -> results.add(result));
        follow(game, () -> !results.isEmpty());
        GDFaceBookInviteFrisResult result = (GDFaceBookInviteFrisResult) results.get(0);
        assertEquals(Collections.singletonList("1001"), result.getInvitedFriendsIdList());
    }

    @Test
    public void facebookPictureIsTheLoggedInUsers() throws Exception {
        GDSDK.gamedreamerGetPicUrl(game, (url, name) -> results.add(url));
        follow(game, () -> !results.isEmpty());
        assertEquals("https://graph.facebook.com/" + AccessToken.getCurrentAccessToken().getUserId() + "/picture", results.get(0));
    }

    @Test
    public void lineShareOpensLineWithTheText() {
        GDSDK.gamedreamerLineShare(game, "join me & win");
        assertEquals("https://line.me/R/msg/text/?join+me+%26+win", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void whatsAppShareWithoutWhatsAppSaysSo() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GDSDK.gamedreamerWhatsAppShare(game, "join me");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResLoader.getString(game, "gd_not_found_whats_app"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteLinkOpenedByAFriendEarnsTheInviterTheReward() throws Exception {
        player();
        enterServer();
        GDSDK.gamedreamerInviteLink(game, "security_invite", "gem", "channel_normal", (success, link, msg) -> results.add(link));
        follow(game, () -> !results.isEmpty());
        Uri link = Uri.parse((String) results.get(0));
        assertEquals("security_invite", link.getQueryParameter("invite_event_key"));
        // The friend's install opens the link: the attribution reaches the GD server.
        AppsFlyerLib.getInstance().performOnAppAttribution(game, link);
        follow(game, () -> false, 1);
        GDSDK.gamedreamerInvitationRewards(game, success -> results.add(success));
        follow(game, () -> results.size() > 1);
        assertEquals(true, results.get(1));
    }

    @Test
    public void newRoleIsSavedForTheUser() throws Exception {
        player();
        GDSDK.gamedreamerNewRoleName(game, "r2", "Mage");
        GDRoleIdInfo role = GDAppInfo.getInstance().getRoleInfo(game, GDLib.getInstance().getUserInfo(game).getUserid());
        assertEquals("r2 Mage 1", role.getRoleId() + " " + role.getRoleName() + " " + role.getLevel());
    }

    @Test
    public void adRevenueGoesToAppsFlyerAndFacebook() throws Exception {
        player();
        FacebookSdk.sdkInitialize(game);
        GDSDK.gamedreamerAdRevenue(game, "ironSource", 0.25, new HashMap<>());
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").stream().anyMatch(l -> l.msg.startsWith("ad revenue ironsource/IRONSOURCE 0.25 USD")));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.contains("AdImpression 0.25")));
    }

    @Test
    public void appReviewEndsWithFinish() throws Exception {
        start(game);
        GDSDK.gamedreamerAppReview(game, () -> results.add("finish"));
        follow(game, () -> !results.isEmpty());
        assertEquals("[finish]", results.toString());
    }

    @Test
    public void notificationPermissionAlreadyGrantedIsReported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        GDSDK.gamedreamerNotificationPermissionRequest(game, new GDNotificationPermissionRequestListener() {
            @Override
            public void onGranted() {
                results.add("granted");
            }

            @Override
            public void onDeclined() {
                results.add("declined");
            }
        });
        follow(game, () -> !results.isEmpty());
        assertEquals("[granted]", results.toString());
    }

    @Test
    public void adsSettingsWithoutTheTipAreAdultAndShared() {
        GDSDK.gamedreamerGetAdsSetting(game, (isChild, isShare) -> results.add(isChild + " " + isShare));
        GDSDK.gamedreamerAdsTipWithCompletion(game, () -> results.add("done"));
        assertEquals("[false true, done]", results.toString());
    }

    @Test
    public void switchedLanguageIsKept() {
        GDSDK.gamedreamerSwitchLanguage(game, "en_US");
        assertEquals("en_US", GDLib.getInstance().getConfigSP(game).getSwitchLanguage());
    }

    @Test
    public void machineIdStaysTheSame() throws Exception {
        start(game);
        String id = GDSDK.gamedreamerGetMachineID(game);
        assertFalse(id.isEmpty());
        assertEquals(id, GDSDK.gamedreamerGetMachineID(game));
    }

    @Test
    public void logoutEndsTheFacebookSession() {
        LoginManager.getInstance().logInWithReadPermissions(game, Collections.singletonList("public_profile"));
        FacebookSdk.sdkInitialize(game);
        GDSDK.gamedreamerLogout(game);
        assertEquals(null, AccessToken.getCurrentAccessToken());
    }

    /** Picks the first server of the server list screen, as a player does. */
    private static void pickFirstServer(Activity list) throws Exception {
        GridView servers = list.findViewById(ResLoader.getId(list, "id", "gd_gridview"));
        waitFor(() -> servers.getAdapter() != null && servers.getAdapter().getCount() > 0);
        servers.performItemClick(null, 0, 0);
    }

    @Test
    public void loginV1GivesTheUserAndTheServerTheServerChose() throws Exception {
        start(game);
        GDSDK.gamedreamerLogin(game, (user, server) -> results.add(user.getUserId() + " " + server.getServercode()));
        follow(game, () -> !results.isEmpty());
        assertEquals(GDLib.getInstance().getUserInfo(game).getUserid() + " 1", results.get(0));
    }

    @Test
    public void serverListGivesTheServerPicked() throws Exception {
        player();
        GDSDK.gamedreamerServerList(game, server -> results.add(server.getServername()));
        pickFirstServer(last(follow(game, () -> false, 1)));
        follow(game, () -> !results.isEmpty());
        assertEquals("[S1]", results.toString());
    }

    @Test
    public void memberCentreClosedIsReported() throws Exception {
        player();
        GDSDK.gamedreamerMemberCenter(game, new GamedreamerMemberBindListener() {
            @Override
            public void onClose() {
                results.add("close");
            }

            @Override
            public void onLogout() {
                results.add("logout");
            }

            @Override
            public void onBind(HashMap<String, Object> bindInfo) {
                results.add(bindInfo);
            }
        });
        Activity centre = last(follow(game, () -> false, 1));
        centre.findViewById(ResLoader.getId(centre, "id", "gd_header_close")).performClick();
        assertEquals("[close]", results.toString());
    }

    @Test
    public void gameEventsForAllGoToTheTrackersAndBadNamesAreDropped() throws Exception {
        player();
        enterServer();
        Map<String, Object> values = new HashMap<>();
        values.put("level", 3);
        GDSDK.gamedreamerEventV2(game, "level_up", values, EventTarget.ALL);
        GDSDK.gamedreamerEventV2(game, "level up!", values, EventTarget.ALL);
        List<String> sent = new ArrayList<>();
        ShadowLog.getLogsForTag("AppsFlyerLib").forEach(l -> sent.add(l.msg.split(" ")[0]));
        assertTrue(sent.contains("level_up"));
        assertFalse(sent.contains("level"));
    }

    @Test
    public void debugTurnsTheSdkDebugOn() {
        GDSDK.gamedreamerDebug(game);
        assertTrue(new GDDebugSharedPreferences(game).isSDKDebug());
    }
}
