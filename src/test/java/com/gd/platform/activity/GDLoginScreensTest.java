package com.gd.platform.activity;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;


import com.gd.gdlib.dto.User;
import com.gd.sdk.GDSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import gdserver.GDServer;

/** The start, login and server screens, opened by the game's calls. */
@RunWith(RobolectricTestRunner.class)
public class GDLoginScreensTest {

    @Test
    public void startShowsTheVersionCheckThenReportsSuccess() {
        Activity check = start(game());
        assertNotNull(((ImageView) view(check, "gd_logo_gamedreamer")).getDrawable());
        assertTrue(check.isFinishing());
    }

    @Test
    public void newDeviceLogsInAsGuestAndHandsTheUserToTheListener() {
        assertEquals(2, login(game()).getLoginType());
    }

    @Test
    public void guestLogsInFromTheLoginScreenAndTheUserReachesTheListener() {
        Activity game = game();
        GDServer.config("mhbr", 1); // no automatic guest login on a new device
        try {
            start(game);
        } finally {
            GDServer.config("mhbr", 0);
        }
        User[] got = new User[1];
        GDSDK.gamedreamerLoginV2(game, user -> got[0] = user);
        GdLoginActivity login = next(next(game));
        clickChannel(login, "tourist");
        alertOk();
        waitFor("the guest login", () -> got[0] != null);
        assertEquals(2, got[0].getLoginType());
    }

    @Test
    public void savedUserIsLoggedInAgainWhileTheTipNamesIt() {
        Activity game = game();
        User first = login(game);
        User[] again = new User[1];
        GDSDK.gamedreamerLoginV2(game, user -> again[0] = user);
        next(game);
        waitFor("the free login", () -> again[0] != null);
        assertEquals(String.format(string("gd_login_tips_msg"), com.gd.gdlib.GDLib.getInstance().getUserInfo(game).getShowname()),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(id("gd_tips_text"))).getText().toString());
        assertEquals(first.getUserId(), again[0].getUserId());
    }

    @Test
    public void loggedOutPlayerPlaysOnWithTheSavedAccount() {
        Activity game = game();
        User first = login(game);
        GDSDK.gamedreamerLogout(game);
        User[] again = new User[1];
        GDSDK.gamedreamerLoginV2(game, user -> again[0] = user);
        GdLoginSwitchActivity switcher = next(next(game));
        click(switcher, "gd_switch_text_btn");
        ListView accounts = (ListView) ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        accounts.getAdapter().getView(0, null, accounts).performClick();
        assertFalse(text(switcher, "gd_switch_text").isEmpty());
        click(switcher, "gd_play");
        waitFor("the login", () -> again[0] != null);
        assertEquals(first.getUserId(), again[0].getUserId());
    }

    @Test
    public void memberLoginWithAnEmptyPasswordShowsItsToast() {
        Activity game = game();
        login(game);
        GDSDK.gamedreamerLogout(game);
        GDSDK.gamedreamerLoginV2(game, user -> { });
        GdLoginSwitchActivity switcher = next(next(game));
        GdMemberLoginActivity member = next(clickChannel(switcher, "account"));
        ((EditText) view(member, "gd_account")).setText("someone@example.com");
        click(member, "gd_login");
        assertEquals(string("gd_login_member_password"), toast());
    }

    @Test
    public void serverListHandsThePickedServerToTheListener() {
        Activity game = game();
        login(game);
        assertNotNull(pickServer(game).getServercode());
    }

}
