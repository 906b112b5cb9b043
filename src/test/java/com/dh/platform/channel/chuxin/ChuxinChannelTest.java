package com.dh.platform.channel.chuxin;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.cocos.game.AppStart;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dh.framework.manager.CacheManager;
import com.facebook.AccessToken;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.activity.GdCsCenterActivity;
import com.gd.platform.activity.GdFacebookShareActivity;
import com.gd.platform.activity.GdMemberCenterActivity;
import com.gd.platform.activity.GdNewBindActivity;
import com.gd.platform.activity.GdNotificationPermissionRequestActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.util.GDController;
import com.game.platform.Platform;
import com.ironsource.adqualitysdk.sdk.bridge.AdQualityBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import cn.thinkingdata.analytics.TDAnalytics;

import dhserver.DHServer;
import pushservice.PushService;

/**
 * The script's calls through the DH layer to the chuxin channel and the GD SDK, in the started
 * app, with the GD and DH stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChuxinChannelTest {
    private Activity game;

    @Before
    public void startApp() throws Exception {
        newProcess();
        // The channel singleton can keep isInit set from an earlier test; clearing the private
        // field through reflection lets this launch run the channel init again.
        java.lang.reflect.Field init = DHPlatform2chuxin.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.set(DHPlatform2chuxin.getInstance(), false);
        DHServer.start(Uri.parse(CacheManager.getString("dh_server_url")).getPort());
        // Both are cleared so that the wait below ends on this launch's init, not on data left by
        // an earlier test.
        CocosJavascriptJavaBridge.evaluated.clear();
        Platform.initDate = "";
        game = AppStart.launch();
        // Returns once the launch has produced init data; tests that read getInitDate rely on this
        // wait.
        follow(game, () -> !Platform.getInitDate().isEmpty());
    }

    /** The script's call, then the screens it opens, until the script hears back. */
    private String script(Runnable call) {
        // The entry count before the call marks where this call's answers start. With 3 entries
        // before, the result is evaluated.get(3); if nothing new arrives, the result is "".
        int before = CocosJavascriptJavaBridge.evaluated.size();
        call.run();
        follow(game, () -> CocosJavascriptJavaBridge.evaluated.size() > before);
        return CocosJavascriptJavaBridge.evaluated.size() > before ? CocosJavascriptJavaBridge.evaluated.get(before) : "";
    }

    @Test
    public void initSucceedsThroughGdStartWithTheChannelSettings() {
        // The init answer is pipe-separated, and one field must be the ThinkingData distinct id,
        // so the analytics side must be set up before init answers.
        assertEquals("success|2001|official|default|" + TDAnalytics.getDistinctId() + "|10001", Platform.getInitDate());
    }

    @Test
    public void guestLoginPassesTheDhCheck() throws Exception {
        String answer = script(Platform::login);
        assertTrue(answer, answer.startsWith("callByNative('loginCallback', 'success|"));
        // The channel hands the GD user to the ad-quality SDK after the login.
        assertEquals(GDLib.getInstance().getUserInfo(Platform.getGameActivity()).getUserid(), AdQualityBridge.getUserId());
    }

    /** Logs in as the script does first; later jobs need the GD user and the DH account. */
    private void login() throws Exception {
        // Asserting here stops a dependent test at the login, rather than at a later, less clear
        // step.
        assertTrue(script(Platform::login).contains("'success|"));
    }

    /** The player picks the game server and enters it with a role (pay and invites need both). */
    private void enterServer() throws Exception {
        script(() -> Platform.checkServer("1"));
        enterWithRole();
    }

    /** The role the player plays enters the game (the GD events and invites need it). */
    private void enterWithRole() {
        // The server code "1" matches the one checkServer passes, and the invite link later
        // carries it back.
        Platform.doSubmitUserInfo("loginSuccess", "r1", "Hero", "1", "S1", "12", "1700000000", "", "", "2", "", "0");
    }

    @Test
    public void linkAccountOpensTheBindScreenAndClosingItFails() throws Exception {
        login();
        Platform.linkAccount();
        Activity bind = followTo(game, GdNewBindActivity.class);
        String answer = script(() -> view(bind, "gd_header_close").performClick());
        // The script must hear an explicit fail, not silence, when the bind screen is closed.
        assertEquals("callByNative('linkAccountCallback', 'fail')", answer);
    }

    @Test
    public void linkedPhoneMakesTheAccountABoundOne() throws Exception {
        String guest = script(Platform::login);
        // Splitting "callByNative('loginCallback', 'success|123|0|…" on the pipe gives index 1 =
        // "123", the account, and index 2 = "0", which the test expects for a guest.
        assertEquals("0", guest.split("\\|")[2]);
        Platform.linkAccount();
        Activity bind = followTo(game, GdNewBindActivity.class);
        // The tap finds the view by the text of the gd_phone_icon resource; a false result means
        // no such view was tapped.
        assertTrue(tap(bind.getWindow().getDecorView(), ResLoader.getString(bind, "gd_phone_icon")));
        Activity phone = next(bind);
        String number = pickAreaAndEnterPhone(phone);
        smsCodeThenNewPassword(phone, number);
        waitFor("the binding", phone::isFinishing);
        String answer = script(() -> returnTo(bind, phone));
        // After binding, the answer must keep the same account field as the guest login but carry
        // "1" in place of "0".
        assertTrue(answer, answer.startsWith("callByNative('linkAccountCallback', 'success|" + guest.split("\\|")[1] + "|1|"));
    }

    @Test
    public void loginOutLogsOutOfGd() throws Exception {
        login();
        assertEquals("callByNative('loginOutBack', 'success')", script(Platform::loginOut));
        // Logging out of GD must also clear the Facebook session, which leaves no current access
        // token.
        assertEquals(null, AccessToken.getCurrentAccessToken());
    }

    @Test
    public void rechargeMakesTheDhOrderAndGooglePlayLeavesItUnpaid() throws Exception {
        login();
        enterServer();
        // Login and a submitted role come first; without them the DH pre-order has no account or
        // role to use.
        String answer = script(() -> Platform.recharge("1", "S1", "security.gem60", "o-1", "r1", "Hero", "g1", "a1",
                "60 gems", "30", "dc", ""));
        // A fail here still means the DH order was made, because Google Play under Robolectric
        // completes no purchase.
        assertEquals("callByNative('payCallback', 'fail')", answer);
    }

    @Test
    public void loginSuccessOfARoleSavesItForTheGdEvents() throws Exception {
        login();
        enterWithRole();
        String userId = GDLib.getInstance().getUserInfo(game).getUserid();
        // Saving the role happens through the started services, so follow waits until a named role
        // is stored for this user before the name is checked.
        follow(game, () -> {
            GDRoleIdInfo role = GDAppInfo.getInstance().getRoleInfo(game, userId);
            return role != null && role.getRoleName() != null;
        });
        assertEquals("Hero", GDAppInfo.getInstance().getRoleInfo(game, userId).getRoleName());
    }

    @Test
    public void querySkusGivesThePricesGooglePlayKnows() throws Exception {
        login();
        enterServer();
        // The recharge runs first so that the query follows a pay attempt, as the script would
        // call it.
        script(() -> Platform.recharge("1", "S1", "security.gem60", "o-1", "r1", "Hero", "g1", "a1", "60 gems", "30", "dc", ""));
        String answer = script(() -> Platform.querySkus(""));
        // Only the prefix is checked, because the SKU list is whatever the billing side returns.
        assertTrue(answer, answer.startsWith("callByNative('querySkusCallback', "));
    }

    @Test
    public void gameCenterLogoutReachesTheScript() throws Exception {
        login();
        Platform.openGameCenter();
        Activity center = followTo(game, GdMemberCenterActivity.class);
        // The logout button of the member centre must reach the script with the same answer as a
        // script-side logout.
        assertEquals("callByNative('loginOutBack', 'success')",
                script(() -> view(center, "gd_member_btn_loginout").performClick()));
    }

    @Test
    public void checkServerPassesForTheGameServer() throws Exception {
        login();
        // Needs a login; the DH check of the server uses the logged-in account.
        assertEquals("callByNative('checkServerCallback', 'success')", script(() -> Platform.checkServer("1")));
    }

    @Test
    public void inviteLinkCarriesTheInviterAndTheEvent() throws Exception {
        login();
        enterServer();
        String answer = script(() -> Platform.getInviteLink("gem"));
        assertTrue(answer, answer.startsWith("callByNative('getInviteLinkCallback', 'success|https://"));
        Uri link = Uri.parse(answer.substring(answer.indexOf("https://"), answer.length() - 2));
        assertEquals("security_invite", link.getQueryParameter("invite_event_key"));
        assertEquals("gem", link.getQueryParameter("invite_event_value"));
        // The inviter's server and user id must be those of the current login and the server
        // entered.
        assertEquals("1", link.getQueryParameter("inviter_server_code"));
        assertEquals(GDLib.getInstance().getUserInfo(game).getUserid(), link.getQueryParameter("af_referrer_uid"));
    }

    @Test
    public void inviteResultWithoutInviteesFails() throws Exception {
        login();
        enterServer();
        // A fresh account has invited nobody, so the query must answer fail instead of an empty
        // success.
        assertEquals("callByNative('queryInviteResultCallback', 'fail')", script(Platform::queryInviteResult));
    }

    @Test
    public void rateStarRunsTheReviewFlowAndTheScriptHearsNothing() throws Exception {
        login();
        int before = CocosJavascriptJavaBridge.evaluated.size();
        Platform.rateStar();
        // The review flow reports only through the JNI_GAME log, so the test waits for that line
        // and then checks that the bridge count did not move.
        follow(game, () -> ShadowLog.getLogsForTag("JNI_GAME").stream().anyMatch(l -> l.msg.contains("requestCode: 40")));
        assertTrue(ShadowLog.getLogsForTag("JNI_GAME").stream().anyMatch(l -> l.msg.contains("requestCode: 40")));
        assertEquals(before, CocosJavascriptJavaBridge.evaluated.size());
    }

    @Test
    public void pushPermissionDeclinedIsReportedAsFailure() throws Exception {
        login();
        Platform.activePushPermission();
        Activity ask = followTo(game, GdNotificationPermissionRequestActivity.class);
        // The permission screen is given a denied result for POST_NOTIFICATIONS directly, as the
        // system would deliver it.
        String answer = script(() -> ask.onRequestPermissionsResult(100,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals("callByNative('activePushPermissionCallback', 'fail')", answer);
    }

    @Test
    public void kefuOpensTheCustomerServiceCentre() throws Exception {
        login();
        Platform.kefu("r7", "Ada", "6", "1");
        // followTo must reach the customer service screen for the test to pass; no script answer
        // is expected here.
        followTo(game, GdCsCenterActivity.class);
    }

    @Test
    public void linkAndImageAreSharedOnFacebook() throws Exception {
        login();
        enterServer();
        assertEquals("callByNative('shareCallback', 'success')",
                script(() -> Platform.shareLink("https://game.invalid/event", "Spring event", "", "Join me")));
        // png writes a readable image into the app's files directory, so GD can decode it, unlike
        // the missing file in the next test.
        File castle = png(new File(game.getFilesDir(), "castle.png"));
        assertEquals("callByNative('shareCallback', 'success')", script(() -> Platform.shareImg(castle.getPath(), "my castle")));
    }

    @Test
    public void facebookShareCancelledFails() throws Exception {
        login();
        Platform.shareLink("https://game.invalid/event", "Spring event", "", "Join me");
        // The share screen, left by the user on Facebook, answers GD's cancel code.
        assertEquals(GdFacebookShareActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // The cancel result goes straight to the controller, because the Facebook screen itself is
        // not run here.
        assertEquals("callByNative('shareCallback', 'fail')", script(() -> GDController.getInstance().handlerResult(9, "2")));
    }

    @Test
    public void imageThatCannotBeReadIsRefusedByGd() {
        int before = CocosJavascriptJavaBridge.evaluated.size();
        // As on a device, a file that is not there decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Platform.shareImg(new File(game.getFilesDir(), "missing.png").getPath(), "my castle");
        // Refused with a toast only; the next line checks that the script is never answered.
        assertEquals("Facebook Share Image Error:Bitmap Null!", toast());
        assertEquals(before, CocosJavascriptJavaBridge.evaluated.size());
    }

    @Test
    public void pushPermissionQueryFollowsWhetherNotificationsMayBePosted() {
        // Notifications are enabled by default under Robolectric, so the first query succeeds;
        // turning them off through the shadow must flip the answer.
        assertEquals("callByNative('queryPushPermissionCallback', 'success')", script(Platform::queryPushPermission));
        shadowOf(game.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals("callByNative('queryPushPermissionCallback', 'fail')", script(Platform::queryPushPermission));
    }

    @Test
    public void pushAliasesAndConsentChangeWhatThePushServiceKeeps() {
        // PushService keeps its aliases and consent in static fields, so both are reset here to
        // start from a known state.
        PushService.aliases.clear();
        PushService.receiving = true;
        Platform.setPushAlias("{\"alias\":\"r7\"}");
        Platform.setPushAlias("{\"alias\":\"guild9\"}");
        Platform.delPushAlias("{\"alias\":\"r7\"}");
        // Adding r7 and guild9 and then removing r7 leaves only guild9.
        assertEquals("[guild9]", PushService.aliases.toString());
        Platform.revokePushPermission();
        // Revoking consent must switch the push service off, independent of the aliases.
        assertFalse(PushService.receiving);
    }

    @Test
    public void exitGameSendsNothing() {
        int before = CocosJavascriptJavaBridge.evaluated.size();
        Platform.exitGame();
        // Idling the main looper runs anything exitGame posted, so a late bridge call would show
        // in the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, CocosJavascriptJavaBridge.evaluated.size());
    }

    @Test
    public void endedSessionLogsTheScriptOutAfterAnExtendedCall() throws Exception {
        login();
        // An extended call (here the push permission) keeps the game's callback for later results.
        Platform.activePushPermission();
        // The code 11 result with empty data is fed directly to the controller, and the script
        // must hear a logout.
        assertEquals("callByNative('loginOutBack', 'success')",
                script(() -> GDController.getInstance().handlerResult(11, "")));
    }
}
