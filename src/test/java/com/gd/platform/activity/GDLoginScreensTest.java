/*
 * Drives the SDK's start and login flows as a game calls them, on Robolectric, using the GDScreens
 * helpers to open each screen the SDK starts. Each test begins with game(), which resets the SDK's
 * static state. It then calls a GDSDK entry point, opens the started screen with next, and waits
 * on the main looper until a listener writes its result into a one-element array. Tests that
 * change a GDServer setting put it back in a finally block, so a failed assertion does not leave
 * the setting in place for later tests.
 */
package com.gd.platform.activity;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.User;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.login.GdWhatsappLoginActivity;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GamedreamerStartListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import gdserver.GDServer;

/** The start, login and server screens, opened by the game's calls. */
@RunWith(RobolectricTestRunner.class)
public class GDLoginScreensTest {

    @Test
    public void forcedUpdateLeavesOnlyUpdateOrExit() {
        Activity game = game();
        // One-element array so the anonymous listener can record which callback ran; it stays null
        // until one does.
        String[] result = new String[1];
        // With packageUpdate at 1 the start shows the new-version tip instead of reaching
        // onSuccess.
        GDServer.config("packageUpdate", 1);
        try {
            GDSDK.gamedreamerStart(game, new GamedreamerStartListener() {
                public void onSuccess() {
                    result[0] = "success";
                }

                public void onExit() {
                    result[0] = "exit";
                }
            });
            // gamedreamerStart only starts the check screen; the tip appears once next has opened
            // it.
            Activity check = next(game);
            waitFor("the update tip", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(string("gd_text_newversion"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // The negative button is the exit choice, and it must reach the listener's onExit.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor("the exit", () -> result[0] != null);
            assertEquals("exit", result[0]);
        } finally {
            GDServer.config("packageUpdate", 0);
        }
    }

    @Test
    public void noticeShowsBeforeTheStartSucceeds() {
        Activity game = game();
        boolean[] started = new boolean[1];
        // The notice needs both the flag and a page address to load; only the flag is reset
        // afterwards.
        GDServer.config("showNotice", 1);
        GDServer.config("noticeUrl", "https://example.com/notice");
        try {
            GDSDK.gamedreamerStart(game, new GamedreamerStartListener() {
                public void onSuccess() {
                    started[0] = true;
                }

                public void onExit() {
                }
            });
            next(game);
            waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals(string("gd_notice_title"), ((TextView) notice.findViewById(id("gd_header_title"))).getText().toString());
            // The start listener must not have fired while the notice is up; closing it from its
            // header is what lets the start finish.
            assertFalse(started[0]);
            notice.findViewById(id("gd_header_close")).performClick();
            waitFor("the start listener", () -> started[0]);
        } finally {
            GDServer.config("showNotice", 0);
        }
    }

    @Test
    public void startWithoutANewestPackageVersionSucceedsAndPhoneBesideAccountIsNotOffered() {
        Activity game = game();
        // An empty newest version must not block the start, and the saved login types keep tourist
        // and account but drop phone.
        GDServer.config("newestPackageVersion", "");
        GDServer.config("loginType", "tourist,account,phone");
        try {
            start(game);
            assertEquals("tourist,account", GDLib.getInstance().getConfigSP(game).getLoginType());
        } finally {
            // Puts back the defaults: the newest version equals the app's own version code, and
            // the login types are the server's standard list.
            GDServer.config("newestPackageVersion", GDAppInfo.getInstance().getVersionCode(game));
            GDServer.config("loginType", GDServer.LOGIN_TYPES);
        }
    }

    @Test
    public void guestLogsInFromTheLoginScreenAndTheUserReachesTheListener() {
        User[] got = new User[1];
        // loginScreen keeps the guest from being logged in at once, so the channel pager is shown.
        GdLoginActivity login = loginScreen(game(), got);
        clickChannel(login, "tourist");
        // The guest channel asks for confirmation in an alert, and the login only goes on after
        // its positive button.
        alertOk();
        waitFor("the guest login", () -> got[0] != null);
        // The guest login reports login type 2, against 1 for the WhatsApp and Apple logins below.
        assertEquals(2, got[0].getLoginType());
    }

    @Test
    public void savedUserIsLoggedInAgainWhileTheTipNamesIt() {
        Activity game = game();
        User first = login(game);
        User[] again = new User[1];
        // A second login without a logout uses the saved user, so no screen needs a tap.
        GDSDK.gamedreamerLoginV2(game, user -> again[0] = user);
        next(game);
        waitFor("the free login", () -> again[0] != null);
        // The tip shown during this free login fills gd_login_tips_msg with the saved user's show
        // name.
        assertEquals(String.format(string("gd_login_tips_msg"), com.gd.gdlib.GDLib.getInstance().getUserInfo(game).getShowname()),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(id("gd_tips_text"))).getText().toString());
        assertEquals(first.getUserId(), again[0].getUserId());
    }

    @Test
    public void loggedOutPlayerPlaysOnWithTheSavedAccount() {
        Activity game = game();
        User first = login(game);
        User[] again = new User[1];
        // relogin logs out first, so the next login opens the switch screen instead of logging in.
        GdLoginSwitchActivity switcher = relogin(game, again);
        click(switcher, "gd_switch_text_btn");
        // The switch button opens a popup listing the saved accounts; getView(0) builds the first
        // row, and clicking it selects that account.
        ListView accounts = (ListView) ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        accounts.getAdapter().getView(0, null, accounts).performClick();
        assertFalse(text(switcher, "gd_switch_text").isEmpty());
        // Play logs in the selected account, which must have the first login's user id.
        click(switcher, "gd_play");
        waitFor("the login", () -> again[0] != null);
        assertEquals(first.getUserId(), again[0].getUserId());
    }

    @Test
    public void memberLoginWithAnEmptyPasswordShowsItsToast() {
        Activity game = game();
        login(game);
        // On the switch screen the account channel starts the member login screen, which next
        // opens.
        GdMemberLoginActivity member = next(clickChannel(relogin(game, new User[1]), "account"));
        ((EditText) view(member, "gd_account")).setText("someone@example.com");
        // With an address but no password, the login stops at a toast naming the missing password.
        click(member, "gd_login");
        assertEquals(string("gd_login_member_password"), toast());
    }

    @Test
    public void whatsAppLoginWaitsForTheLinkBackAndLogsIn() {
        User[] got = new User[1];
        GdLoginActivity login = loginScreen(game(), got);
        clickChannel(login, "whatsapp");
        GdWhatsappLoginActivity whatsApp = next(login);
        // The WhatsApp screen hands off to a wa.me link and then waits for the link back.
        assertTrue(shadowOf(whatsApp).getNextStartedActivity().getData().toString().startsWith("https://wa.me/"));
        // The link back arrives as a new intent to the open screen; the nanoTime suffix makes each
        // run send a value not used before.
        deepLink(whatsApp, "gdsdk://whatsapp?gamecode=security&s=wa" + System.nanoTime());
        // The link must finish the WhatsApp screen, which returnTo asserts before handing its
        // result to the login screen.
        returnTo(login, whatsApp);
        waitFor("the WhatsApp login", () -> got[0] != null);
        assertEquals(1, got[0].getLoginType());
    }

    @Test
    public void appleLoginPageHandsTheAppleIdBack() {
        User[] got = new User[1];
        GdLoginActivity login = loginScreen(game(), got);
        clickChannel(login, "apple");
        GdAppleWebActivity apple = next(login);
        WebView page = view(apple, "gd_apple_web_view");
        // The page starts loading, then its script hands over the id through the GDApp bridge.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        ((GdAppleWebActivity) shadowOf(page).getJavascriptInterface("GDApp")).setAppleID("apple" + System.nanoTime(), "", "");
        // The bridge call must finish the Apple screen before its result can be handed back.
        returnTo(login, apple);
        waitFor("the Apple login", () -> got[0] != null);
        assertEquals(1, got[0].getLoginType());
    }

    @Test
    public void privacyLinkOpensThePolicyPage() {
        GdLoginActivity login = loginScreen(game(), new User[1]);
        click(login, "gd_privacy_policy");
        GdProtocolActivity policy = next(login);
        assertEquals(string("gd_privacy_policy_title"), text(policy, "gd_header_title"));
        // The policy page's WebView is the first child of gd_webview_layout, so it is reached by
        // child index.
        WebView page = (WebView) ((android.view.ViewGroup) view(policy, "gd_webview_layout")).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("privacy"));
    }
}
