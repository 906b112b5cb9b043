/*
 * Drives the account screens from a game activity through GDScreens helpers, which type into and
 * click views found by resource name and move on to the screen that the last one started. Each
 * test starts its own game and player, then reaches the screen under test from the login switch
 * that relogin opens or from the member centre. Logins finish by filling got, and tests wait on it
 * before checking the login type; the register test watches loggedOut instead. Steps that depend
 * on a server answer go through waitFor, with a condition on a toast, a dialog, a started activity
 * or a finishing screen.
 */
package com.gd.platform.activity;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gd.gdlib.dto.User;
import com.gd.platform.activity.noemailactivity.GdPhoneForgetPasswordActivity;
import com.gd.platform.activity.noemailactivity.GdPhoneMemberLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import gdserver.GDServer;

/** Account screens: phone login, password reset, registration and guest recovery. */
@RunWith(RobolectricTestRunner.class)
public class GDAccountScreensTest {

    /**
     * One-element arrays let the lambdas write results that the test reads afterwards; loggedOut
     * is set by the register test's logout callback.
     */
    private final boolean[] loggedOut = new boolean[1];
    /**
     * got is handed to relogin, and tests wait until it is non-null before reading the User's
     * login type.
     */
    private final User[] got = new User[1];

    /** A player whose guest account has a bound phone. */
    private String phoneAccount(Activity game) {
        // The member centre is opened with an empty callback because these tests do not watch for
        // a logout, and bindPhone returns the number it bound.
        player(game);
        return bindPhone(memberCentre(game, () -> { }));
    }

    /** The phone login screen, offered when the game's login channels name phone but no account. */
    private GdPhoneMemberLoginActivity phoneLogin(Activity game) {
        // The login channels and mhbr are changed only while start runs and restored in finally,
        // so a failed start does not leave them changed; the phone channel is then picked on the
        // switch screen.
        GDServer.config("loginType", "tourist,phone");
        GDServer.config("mhbr", 1);
        try {
            start(game);
        } finally {
            GDServer.config("loginType", GDServer.LOGIN_TYPES);
            GDServer.config("mhbr", 0);
        }
        return next(clickChannel(relogin(game, got), "phone"));
    }

    /** Resets the phone account's password on a forgotten-password screen; gives the login screen it opens. */
    private static <T extends Activity> T resetPassword(Activity reset, String phone) {
        // The reset goes through area, phone number, then SMS code and new password; the next
        // login screen starts only after the server answers, so the test waits for it. T is
        // whichever login screen the caller expects.
        pickAreaAndEnterPhone(reset);
        type(reset, "gd_phone_number", phone);
        smsCodeThenNewPassword(reset, phone);
        waitFor("the reset", () -> shadowOf(reset).peekNextStartedActivity() != null);
        return next(reset);
    }

    @Test
    public void phoneAccountLogsInOnThePhoneLoginScreen() {
        Activity game = game();
        String phone = phoneAccount(game);
        GdPhoneMemberLoginActivity login = phoneLogin(game);
        // Logging in with the bound phone and PASSWORD must give a User with login type 4.
        type(login, "gd_account_phone", phone);
        type(login, "gd_pssword", PASSWORD);
        click(login, "gd_login");
        waitFor("the phone login", () -> got[0] != null);
        assertEquals(4, got[0].getLoginType());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        Activity game = game();
        String phone = phoneAccount(game);
        // The account channel leads to the member login, whose forgotten-password link resets the
        // phone account; the login screen after the reset must show the phone in its account
        // field.
        GdMemberLoginActivity login = next(clickChannel(relogin(game, got), "account"));
        click(login, "gd_forget_password");
        GdForgetPasswordActivity reset = next(login);
        GdMemberLoginActivity again = resetPassword(reset, phone);
        assertEquals(phone, text(again, "gd_account"));
    }

    @Test
    public void phoneLoginScreenResetsItsPassword() {
        Activity game = game();
        String phone = phoneAccount(game);
        // The same reset from the phone login screen must fill gd_account_phone instead.
        GdPhoneMemberLoginActivity login = phoneLogin(game);
        click(login, "gd_forget_password");
        GdPhoneForgetPasswordActivity reset = next(login);
        GdPhoneMemberLoginActivity again = resetPassword(reset, phone);
        assertEquals(phone, text(again, "gd_account_phone"));
    }

    @Test
    public void newAccountIsRegisteredByEmailAndThePlayerLoggedOut() {
        Activity game = game();
        player(game);
        // The callback records the logout that the success dialog's button is expected to cause.
        GdMemberCenterActivity centre = memberCentre(game, () -> loggedOut[0] = true);
        click(centre, "gd_member_center_more");
        GdMemberMoreFunctionActivity more = next(centre);
        click(more, "gd_member_center_register_new_account");
        GdRegisterAccountActivity register = next(more);
        ((ViewPager) view(register, "gd_viewpager")).setCurrentItem(1);
        type(register, "gd_enter_email", "new" + System.nanoTime() + "@example.com");
        // the email tab's password fields follow the phone tab's in the pager
        android.view.View emailTab = ((ViewPager) view(register, "gd_viewpager")).getChildAt(1);
        ((android.widget.EditText) emailTab.findViewById(id("gd_enter_new_password"))).setText(PASSWORD);
        ((android.widget.EditText) emailTab.findViewById(id("gd_confirm_new_password"))).setText(PASSWORD);
        // Confirm is also clicked inside the email tab, and the test waits for a showing dialog
        // before pressing its button.
        emailTab.findViewById(id("gd_confirm")).performClick();
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(id("gd_dialog_btn")).performClick();
        assertTrue(loggedOut[0]);
        // The last FirebaseAnalytics log line must name sign_up as a word of its own and carry the
        // email registration way.
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").get(ShadowLog.getLogsForTag("FirebaseAnalytics").size() - 1).msg;
        assertTrue(logged, logged.contains(" sign_up ") && logged.contains("regNewAccountWay=gd_child_reg_email"));
    }

    @Test
    public void guestRecoveryChecksTheUidWithTheServer() {
        Activity game = game();
        login(game);
        GdMemberLoginActivity login = next(clickChannel(relogin(game, got), "account"));
        click(login, "gd_retrieve_guest_account");
        GdRetrieveGuestAccountActivity recover = next(login);
        // A UID and recovery code that do not match must produce this exact toast; the test waits
        // for any non-empty toast first.
        type(recover, "gd_guest_account_UID", "000000");
        type(recover, "gd_recovery_code", "wrong");
        click(recover, "gd_next");
        waitFor("the server's answer", () -> toast() != null && !toast().isEmpty());
        assertEquals("Wrong guest ID or password.", toast());
    }

    @Test
    public void guestWithABoundPhoneIsShownItsAccountsAndMayGoOnAsGuest() {
        Activity game = game();
        phoneAccount(game);
        // With a bound phone, choosing tourist shows a binding tip instead of logging in; its list
        // must hold the one bound account, and going on as guest gives login type 2.
        clickChannel(relogin(game, got), "tourist");
        waitFor("the binding tip", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        RecyclerView accounts = tip.findViewById(id("gd_binding_account_list"));
        assertEquals(1, accounts.getAdapter().getItemCount());
        tip.findViewById(id("gd_trial_login")).performClick();
        waitFor("the guest login", () -> got[0] != null);
        assertEquals(2, got[0].getLoginType());
    }

    @Test
    public void savedAccountIsDeletedFromTheSwitchList() {
        Activity game = game();
        login(game);
        GdLoginSwitchActivity switcher = relogin(game, got);
        // The switch button opens a popup whose content view is a ListView of saved accounts; row
        // 0 is built through the adapter so its delete button can be clicked, and the
        // confirmation's yes must give the delete-success toast.
        click(switcher, "gd_switch_text_btn");
        ListView accounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        accounts.getAdapter().getView(0, null, accounts).findViewById(id("gd_delete")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id("gd_dialog_yes")).performClick();
        assertEquals(string("gd_login_record_account_delete_success"), toast());
    }

    @Test
    public void accountInItsDeletionPeriodIsToldBeforeItPlays() {
        Activity game = game();
        player(game);
        GdMemberCenterActivity centre = memberCentre(game, () -> { });
        String phone = bindPhone(centre);
        // The policy box must be ticked before next, and the phone screen then checks the bound
        // phone by SMS code and asks for confirmation.
        click(centre, "gd_member_center_account_cancellation");
        GdAccountCancellationPolicyActivity policy = next(centre);
        click(policy, "gd_policy_checkbox");
        click(policy, "gd_next");
        returnTo(centre, policy);
        GdAccountCancellationPhoneActivity cancel = next(centre);
        pickAreaAndEnterPhone(cancel);
        type(cancel, "gd_phone_number", phone);
        enterSmsCode(cancel, phone);
        click(cancel, "gd_next");
        ShadowDialog.getLatestDialog().findViewById(id("gd_dialog_yes")).performClick();
        // The cancel screen finishes once deletion is accepted, and back in the centre the release
        // entry must be showing.
        waitFor("the deletion", cancel::isFinishing);
        returnTo(centre, cancel);
        assertTrue(view(centre, "gd_member_center_account_release").isShown());
        // Playing with the first saved account must first show a notice with gd_dialog_btn; the
        // wait looks for that button so it does not stop at an earlier dialog.
        GdLoginSwitchActivity switcher = relogin(game, got);
        click(switcher, "gd_switch_text_btn");
        ListView accounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        accounts.getAdapter().getView(0, null, accounts).performClick();
        click(switcher, "gd_play");
        waitFor("the deletion notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id("gd_dialog_btn")) != null);
        ShadowDialog.getLatestDialog().findViewById(id("gd_dialog_btn")).performClick();
        // then, as for any guest with a bound account, the binding tip
        ShadowDialog.getLatestDialog().findViewById(id("gd_trial_login")).performClick();
        waitFor("the login", () -> got[0] != null);
    }
}
