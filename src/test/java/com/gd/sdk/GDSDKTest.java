/*
 * Drives each public GDSDK entry point a game would call, starting from a fresh game activity, and
 * checks what reaches the game's listener, the SDK's stored state, or the logs of the Facebook and
 * AppsFlyer libraries. Tests rely on the GDScreens helpers (start, login, player, next, follow,
 * followTo, tap) to reach the state each call needs and to move through the screens the SDK opens.
 * Every listener writes into one shared list in call order, so assertions either compare its
 * toString or index into it by position.
 */
package com.gd.sdk;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDFBFriend;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.invite.GDFaceBookInviteFrisResult;
import com.gd.gdlib.invite.GDFacebookInviteFrisContent;
import com.gd.gdlib.share.GDShareFacebookContent;
import com.gd.platform.activity.GdMemberCenterActivity;
import com.gd.platform.activity.GdNewBindActivity;
import com.gd.platform.em.EventTarget;
import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.appsflyer.dto.CacheBean;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.listener.GamedreamerBindListener;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.gd.sdk.listener.GamedreamerMemberBindListener;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GDSDK calls a game makes, each through its screen or service to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class GDSDKTest {
    /**
     * The activity passed as the game's context to every GDSDK call in a test.
     */
    private Activity game;
    /**
     * Shared sink for every listener; entries appear in call order, which the toString and index
     * assertions depend on.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * JUnit builds a new instance for each test, so game and results never carry over from one
     * test to the next.
     */
    @Before
    public void setUp() {
        game = game();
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
        // gamedreamerStart must open the version-check screen first; peekNextStartedActivity
        // leaves that intent queued so next(game) can still take it.
        assertEquals(GdCheckVersionActivity.class.getName(), shadowOf(game).peekNextStartedActivity().getComponent().getClassName());
        Activity check = next(game);
        // Success arrives only after the check screen has run, so the test waits for it rather
        // than asserting at once.
        waitFor("the start listener", () -> !results.isEmpty());
        assertEquals("[success]", results.toString());
        // The check screen shows its logo and finishes itself once start has succeeded.
        assertNotNull(((ImageView) view(check, "gd_logo_gamedreamer")).getDrawable());
        assertTrue(check.isFinishing());
    }

    @Test
    public void loginV2AsGuestGivesTheUserTheServerMade() {
        // A guest login is expected to report login type 2, a non-empty token, and the user id
        // GDLib has stored.
        User user = login(game);
        assertEquals(GDLib.getInstance().getUserInfo(game).getUserid(), user.getUserId());
        assertFalse(user.getToken().isEmpty());
        assertEquals(2, user.getLoginType());
    }

    @Test
    public void bindDataListsTheChannelsTheGuestBoundAndTheOthers() throws Exception {
        login(game);
        // Only "fb" is offered for binding, and the listener records the bindType it gets back.
        GDSDK.gamedreamerBind(game, new String[]{"fb"}, new GamedreamerBindListener() {
            @Override
            public void onBindResult(HashMap<String, Object> bindInfo) {
                results.add(bindInfo.get("bindType"));
            }

            @Override
            public void onClose() {
            }
        });
        Activity bind = followTo(game, GdNewBindActivity.class);
        // The Facebook entry must be found for tap to succeed; binding then asks for confirmation
        // in a dialog.
        assertTrue(tap(bind.getWindow().getDecorView(), ResLoader.getString(bind, "gd_facebook")));
        tapInDialog(ResLoader.getString(bind, "gd_confirm"));
        follow(bind, () -> !results.isEmpty());
        assertEquals("[fb]", results.toString());
        // After the bind, results is [fb, bound, unbound], so index 1 holds the bound channels and
        // index 2 the others.
        GDSDK.gamedreamerGetBindData(game, (bound, unbound) -> {
            results.add(bound);
            results.add(unbound);
        });
        assertEquals("[fb]", results.get(1).toString());
        // Every channel except fb is listed as unbound, in this fixed order.
        assertEquals(Arrays.asList("line", "google", "twitter", "apple", "phone", "email"), results.get(2));
    }

    @Test
    public void checkServerControlledByTheGameHearsSuccessOrTheFailure() throws Exception {
        login(game);
        HashMap<String, String> server = new HashMap<>();
        server.put("serverCode", "1");
        // One listener serves both checks, so the second outcome is appended after the first: "1"
        // and then "fail".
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
        // Server code 9 fails the check, yet the assertion below shows GDSDK.sServerCode still
        // holds "9", so the code is stored even when the check fails.
        HashMap<String, String> other = new HashMap<>();
        other.put("serverCode", "9");
        GDSDK.gamedreamerCheckServer(game, other, listener);
        follow(game, () -> results.size() > 1);
        assertEquals("[1, fail]", results.toString());
        assertEquals("9", GDSDK.sServerCode);
    }

    @Test
    public void checkServerWithNoUserLoggedInShowsTheLoginTipAndTellsTheGameNothing() {
        // start alone leaves no user logged in.
        start(game);
        HashMap<String, String> server = new HashMap<>();
        server.put("serverCode", "1");
        GDSDK.gamedreamerCheckServer(game, server, new GamedreamerCheckServerControlByGameListener() {
            @Override
            public void onCheckServerSuccess(Server server) {
                results.add(server.getServercode());
            }

            @Override
            public void onCheckServerFail(String failMsg) {
                results.add("fail");
            }
        });
        // With no user, the check screen shows an alert; idling the main looper lets it appear
        // before its message is read.
        Activity check = next(game);
        shadowOf(Looper.getMainLooper()).idle();
        // The message is the login-info-null text followed by " code:402".
        assertEquals(ResLoader.getString(game, "gd_login_info_null") + " code:402",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Dismissing the alert finishes the check screen, and neither listener method is ever
        // called.
        alertOk();
        assertTrue(check.isFinishing());
        assertEquals("[]", results.toString());
    }

    @Test
    public void facebookLinkShareIsPostedAndReported() throws Exception {
        player(game);
        GDShareFacebookContent content = new GDShareFacebookContent();
        content.setLinkUrl("https://example.com/event");
        // The share listener gets an int code, and 1 is what a posted link share reports here.
        GDSDK.gamedreamerFacebookShare(game, content, code -> results.add(code));
        follow(game, () -> !results.isEmpty());
        assertEquals("[1]", results.toString());
    }

    @Test
    public void facebookImageShareIsPostedAndReported() throws Exception {
        // Runs without login or player, and still reports 1 for a 4x4 bitmap.
        GDSDK.gamedreamerFacebookShareImage(game, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), code -> results.add(code));
        follow(game, () -> !results.isEmpty());
        assertEquals("[1]", results.toString());
    }

    @Test
    public void facebookFriendListOfANewUserIsEmpty() throws Exception {
        // A newly logged-in user gets onResult with an empty list rather than onFail.
        login(game);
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
        player(game);
        GDFBFriend friend = new GDFBFriend();
        friend.setId("1001");
        GDFacebookInviteFrisContent invite = new GDFacebookInviteFrisContent();
        invite.setTitle("Join");
        invite.setMessage("Play with me");
        invite.setInvitedFriList(Collections.singletonList(friend));
        // The result lists the ids that were invited, here just friend 1001.
        GDSDK.gamedreamerFacebookInviteWithFriends(game, invite, result -> results.add(result));
        follow(game, () -> !results.isEmpty());
        GDFaceBookInviteFrisResult result = (GDFaceBookInviteFrisResult) results.get(0);
        assertEquals(Collections.singletonList("1001"), result.getInvitedFriendsIdList());
    }

    @Test
    public void facebookPictureIsTheLoggedInUsers() throws Exception {
        GDSDK.gamedreamerGetPicUrl(game, (url, name) -> results.add(url));
        follow(game, () -> !results.isEmpty());
        // The URL is built from the user id of the current Facebook access token.
        assertEquals("https://graph.facebook.com/" + AccessToken.getCurrentAccessToken().getUserId() + "/picture", results.get(0));
    }

    @Test
    public void lineShareOpensLineWithTheText() {
        GDSDK.gamedreamerLineShare(game, "join me & win");
        // The text is form-encoded into the LINE URL: "join me & win" becomes join+me+%26+win.
        assertEquals("https://line.me/R/msg/text/?join+me+%26+win", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void whatsAppShareWithoutWhatsAppSaysSo() {
        // checkActivities(true) makes startActivity fail when no installed activity resolves the
        // intent, so the WhatsApp intent cannot open and the SDK shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GDSDK.gamedreamerWhatsAppShare(game, "join me");
        // Idling runs any posted main-thread work before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResLoader.getString(game, "gd_not_found_whats_app"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteLinkOpenedByAFriendEarnsTheInviterTheReward() throws Exception {
        player(game);
        // The link created for event key security_invite is added to results as a String.
        GDSDK.gamedreamerInviteLink(game, "security_invite", "gem", "channel_normal", (success, link, msg) -> results.add(link));
        follow(game, () -> !results.isEmpty());
        Uri link = Uri.parse((String) results.get(0));
        assertEquals("security_invite", link.getQueryParameter("invite_event_key"));
        // The friend's install opens the link: the attribution reaches the GD server.
        AppsFlyerLib.getInstance().performOnAppAttribution(game, link);
        // Waits until at least one invite is cached and every cached invite has isCallback set.
        follow(game, () -> {
            Map<String, CacheBean> invites = new GDAFActiveInviteSharedPreferences(game).getCacheMap();
            return !invites.isEmpty() && invites.values().stream().allMatch(invite -> invite.isCallback);
        });
        // Rewards are asked for only after that point; the second entry in results is the reward
        // outcome, expected to be true.
        GDSDK.gamedreamerInvitationRewards(game, success -> results.add(success));
        follow(game, () -> results.size() > 1);
        assertEquals(true, results.get(1));
    }

    @Test
    public void deepLinkOpenWithoutAnInviteKeyIsNoInvite() {
        start(game);
        // A deep link without invite_event_key caches no invite and starts no service.
        AppsFlyerLib.getInstance().performOnAppAttribution(game, Uri.parse("https://example.com/open?deep_link_value=shop"));
        assertTrue(new GDAFActiveInviteSharedPreferences(game).getCacheMap().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void newRoleIsSavedForTheUser() throws Exception {
        login(game);
        // Role r2 named Mage is expected to be stored with level 1 under the logged-in user's id.
        GDSDK.gamedreamerNewRoleName(game, "r2", "Mage");
        GDRoleIdInfo role = GDAppInfo.getInstance().getRoleInfo(game, GDLib.getInstance().getUserInfo(game).getUserid());
        assertEquals("r2 Mage 1", role.getRoleId() + " " + role.getRoleName() + " " + role.getLevel());
    }

    @Test
    public void adRevenueGoesToAppsFlyerAndFacebook() throws Exception {
        login(game);
        FacebookSdk.sdkInitialize(game);
        // A revenue of 0.25 from ironSource is expected in AppsFlyer's log with the network name
        // in lower and upper case and USD, and in AppEventsLogger's log as an AdImpression of
        // 0.25.
        GDSDK.gamedreamerAdRevenue(game, "ironSource", 0.25, new HashMap<>());
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").stream().anyMatch(l -> l.msg.startsWith("ad revenue ironsource/IRONSOURCE 0.25 USD")));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.contains("AdImpression 0.25")));
    }

    @Test
    public void appReviewEndsWithFinish() throws Exception {
        start(game);
        // The review callback takes no argument; the test only checks that it is called.
        GDSDK.gamedreamerAppReview(game, () -> results.add("finish"));
        follow(game, () -> !results.isEmpty());
        assertEquals("[finish]", results.toString());
    }

    @Test
    public void notificationPermissionAlreadyGrantedIsReported() throws Exception {
        // Granted up front, so the request is reported as granted.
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
        // Both calls answer before returning, so results is full without waiting: isChild false
        // and isShare true, then the completion.
        GDSDK.gamedreamerGetAdsSetting(game, (isChild, isShare) -> results.add(isChild + " " + isShare));
        GDSDK.gamedreamerAdsTipWithCompletion(game, () -> results.add("done"));
        assertEquals("[false true, done]", results.toString());
    }

    @Test
    public void switchedLanguageIsKept() {
        GDSDK.gamedreamerSwitchLanguage(game, "en_US");
        // The chosen language is read back from GDLib's config preferences.
        assertEquals("en_US", GDLib.getInstance().getConfigSP(game).getSwitchLanguage());
    }

    @Test
    public void machineIdStaysTheSame() throws Exception {
        start(game);
        // Two calls in a row must return the same non-empty id.
        String id = GDSDK.gamedreamerGetMachineID(game);
        assertFalse(id.isEmpty());
        assertEquals(id, GDSDK.gamedreamerGetMachineID(game));
    }

    @Test
    public void logoutEndsTheFacebookSession() {
        // A Facebook login is begun before logout, and after gamedreamerLogout the current
        // AccessToken must be null.
        LoginManager.getInstance().logInWithReadPermissions(game, Collections.singletonList("public_profile"));
        FacebookSdk.sdkInitialize(game);
        GDSDK.gamedreamerLogout(game);
        assertEquals(null, AccessToken.getCurrentAccessToken());
    }

    @Test
    public void loginV1GivesTheUserAndTheServerTheServerChose() throws Exception {
        start(game);
        // The v1 listener gets both the user and the chosen server; the server code is expected to
        // be 1.
        GDSDK.gamedreamerLogin(game, (user, server) -> results.add(user.getUserId() + " " + server.getServercode()));
        follow(game, () -> !results.isEmpty());
        assertEquals(GDLib.getInstance().getUserInfo(game).getUserid() + " 1", results.get(0));
    }

    @Test
    public void serverListGivesTheServerPicked() {
        login(game);
        // The server picked from the list is expected to be named S1.
        assertEquals("S1", pickServer(game).getServername());
    }

    @Test
    public void memberCentreClosedIsReported() throws Exception {
        login(game);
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
        Activity centre = followTo(game, GdMemberCenterActivity.class);
        // Pressing the header close button reports onClose at once, with no wait before the
        // assertion.
        view(centre, "gd_header_close").performClick();
        assertEquals("[close]", results.toString());
    }

    @Test
    public void gameEventsForAllGoToTheTrackersAndBadNamesAreDropped() throws Exception {
        player(game);
        Map<String, Object> values = new HashMap<>();
        values.put("level", 3);
        GDSDK.gamedreamerEventV2(game, "level_up", values, EventTarget.ALL);
        // The same values are sent under a valid name and under a name with a space and "!".
        GDSDK.gamedreamerEventV2(game, "level up!", values, EventTarget.ALL);
        List<String> sent = new ArrayList<>();
        // Each AppsFlyer log line begins with the event name, so the first word shows what was
        // sent; "level up!" would log as "level", which must not appear.
        ShadowLog.getLogsForTag("AppsFlyerLib").forEach(l -> sent.add(l.msg.split(" ")[0]));
        assertTrue(sent.contains("level_up"));
        assertFalse(sent.contains("level"));
    }
}
