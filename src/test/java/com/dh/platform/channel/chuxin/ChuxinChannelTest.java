package com.dh.platform.channel.chuxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.cocos.game.AppStart;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dh.framework.manager.CacheManager;
import com.facebook.AccessToken;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.platform.activity.GdMemberCenterActivity;
import com.gd.platform.activity.GdNewBindActivity;
import com.gd.platform.activity.GDScreens;
import com.gd.platform.activity.GdNotificationPermissionRequestActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.GDSDKTest;
import com.gd.sdk.util.GDController;
import com.game.platform.Platform;
import com.ironsource.adqualitysdk.sdk.bridge.AdQualityBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import dhserver.DHServer;

/**
 * The script's calls through the DH layer to the chuxin channel and the GD SDK, in the started
 * app, with the GD and DH stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChuxinChannelTest {
    private Activity game;

    @Before
    public void startApp() throws Exception {
        GDSDKTest.newProcess();
        java.lang.reflect.Field init = DHPlatform2chuxin.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.set(DHPlatform2chuxin.getInstance(), false);
        DHServer.start(Uri.parse(CacheManager.getString("dh_server_url")).getPort());
        CocosJavascriptJavaBridge.evaluated.clear();
        Platform.initDate = "";
        game = AppStart.launch();
        GDSDKTest.follow(game, () -> !Platform.getInitDate().isEmpty());
    }

    /** The script's call, then the screens it opens, until the script hears back. */
    private String script(Runnable call) throws Exception {
        return script(call, 20);
    }

    /** As above, waiting at most the given seconds (the script may hear nothing). */
    private String script(Runnable call, int seconds) throws Exception {
        int before = CocosJavascriptJavaBridge.evaluated.size();
        call.run();
        GDSDKTest.follow(game, () -> CocosJavascriptJavaBridge.evaluated.size() > before, seconds);
        return CocosJavascriptJavaBridge.evaluated.size() > before ? CocosJavascriptJavaBridge.evaluated.get(before) : "";
    }

    @Test
    public void initSucceedsThroughGdStart() {
        assertTrue(Platform.getInitDate(), Platform.getInitDate().startsWith("success|2001|official|default|"));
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
        assertTrue(script(Platform::login).contains("'success|"));
    }

    /** The player picks the game server and enters it with a role (pay and invites need both). */
    private void enterServer() throws Exception {
        script(() -> Platform.checkServer("1"));
        enterWithRole();
    }

    /** The role the player plays enters the game (the GD events and invites need it). */
    private void enterWithRole() {
        Platform.doSubmitUserInfo("loginSuccess", "r1", "Hero", "1", "S1", "12", "1700000000", "", "", "2", "", "0");
    }

    private static View view(Activity screen, String id) {
        return screen.findViewById(ResLoader.getId(screen, "id", id));
    }

    @Test
    public void linkAccountOpensTheBindScreenAndClosingItFails() throws Exception {
        login();
        Platform.linkAccount();
        List<Activity> screens = GDSDKTest.follow(game, () -> false, 1);
        Activity bind = screens.get(screens.size() - 1);
        assertEquals(GdNewBindActivity.class, bind.getClass());
        String answer = script(() -> view(bind, "gd_header_close").performClick());
        assertEquals("callByNative('linkAccountCallback', 'fail')", answer);
    }

    @Test
    public void linkedPhoneMakesTheAccountABoundOne() throws Exception {
        String guest = script(Platform::login);
        assertEquals("0", guest.split("\\|")[2]);
        Platform.linkAccount();
        List<Activity> screens = GDSDKTest.follow(game, () -> false, 1);
        Activity bind = screens.get(screens.size() - 1);
        assertTrue(GDSDKTest.tap(bind.getWindow().getDecorView(), ResLoader.getString(bind, "gd_phone_icon")));
        Activity phone = GDScreens.next(bind);
        String number = GDScreens.pickAreaAndEnterPhone(phone);
        GDScreens.enterSmsCode(phone, number);
        GDScreens.click(phone, "gd_next");
        GDScreens.waitFor("the password step", () -> view(phone, "gd_forget_password_phone_two").isShown());
        GDScreens.enterNewPassword(phone);
        GDScreens.waitFor("the binding", phone::isFinishing);
        String answer = script(() -> GDScreens.returnTo(bind, phone));
        assertTrue(answer, answer.startsWith("callByNative('linkAccountCallback', 'success|" + guest.split("\\|")[1] + "|1|"));
    }

    @Test
    public void loginOutLogsOutOfGd() throws Exception {
        login();
        assertEquals("callByNative('loginOutBack', 'success')", script(Platform::loginOut));
        assertEquals(null, AccessToken.getCurrentAccessToken());
    }

    @Test
    public void rechargeMakesTheDhOrderAndGooglePlayLeavesItUnpaid() throws Exception {
        login();
        enterServer();
        String answer = script(() -> Platform.recharge("1", "S1", "security.gem60", "o-1", "r1", "Hero", "g1", "a1",
                "60 gems", "30", "dc", ""));
        assertEquals("callByNative('payCallback', 'fail')", answer);
    }

    @Test
    public void loginSuccessOfARoleSavesItForTheGdEvents() throws Exception {
        login();
        enterWithRole();
        GDSDKTest.follow(game, () -> false, 1);
        String userId = GDLib.getInstance().getUserInfo(game).getUserid();
        assertEquals("Hero", GDAppInfo.getInstance().getRoleInfo(game, userId).getRoleName());
    }

    @Test
    public void querySkusGivesThePricesGooglePlayKnows() throws Exception {
        login();
        enterServer();
        script(() -> Platform.recharge("1", "S1", "security.gem60", "o-1", "r1", "Hero", "g1", "a1", "60 gems", "30", "dc", ""));
        String answer = script(() -> Platform.querySkus(""));
        assertTrue(answer, answer.startsWith("callByNative('querySkusCallback', "));
    }

    @Test
    public void gameCenterLogoutReachesTheScript() throws Exception {
        login();
        Platform.openGameCenter();
        List<Activity> screens = GDSDKTest.follow(game, () -> false, 1);
        Activity center = screens.get(screens.size() - 1);
        assertEquals(GdMemberCenterActivity.class, center.getClass());
        assertEquals("callByNative('loginOutBack', 'success')",
                script(() -> view(center, "gd_member_btn_loginout").performClick()));
    }

    @Test
    public void checkServerPassesForTheGameServer() throws Exception {
        login();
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
        assertEquals("1", link.getQueryParameter("inviter_server_code"));
        assertEquals(GDLib.getInstance().getUserInfo(game).getUserid(), link.getQueryParameter("af_referrer_uid"));
    }

    @Test
    public void inviteResultWithoutInviteesFails() throws Exception {
        login();
        enterServer();
        assertEquals("callByNative('queryInviteResultCallback', 'fail')", script(Platform::queryInviteResult));
    }

    @Test
    public void rateStarRunsTheReviewFlowAndTheScriptHearsNothing() throws Exception {
        login();
        assertEquals("", script(Platform::rateStar, 3));
        assertTrue(ShadowLog.getLogsForTag("JNI_GAME").stream().anyMatch(l -> l.msg.contains("requestCode: 40")));
    }

    @Test
    public void pushPermissionDeclinedIsReportedAsFailure() throws Exception {
        login();
        Platform.activePushPermission();
        List<Activity> screens = GDSDKTest.follow(game, () -> false, 1);
        Activity ask = screens.get(screens.size() - 1);
        assertEquals(GdNotificationPermissionRequestActivity.class, ask.getClass());
        String answer = script(() -> ask.onRequestPermissionsResult(100,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals("callByNative('activePushPermissionCallback', 'fail')", answer);
    }

    @Test
    public void exitGameSendsNothing() throws Exception {
        assertEquals("", script(Platform::exitGame, 3));
    }

    @Test
    public void invalidSessionLogsTheScriptOut() throws Exception {
        login();
        assertEquals("callByNative('loginOutBack', 'success')",
                script(() -> GDController.getInstance().handlerResult(11, "")));
    }
}
