/*
 * Exercises the member centre that the SDK opens for a logged-in player, and the screens reached
 * from it: messages, gifts, phone and email binding, third-party binding, orders, debug checks and
 * account deletion. Most tests go through centre, which builds a full player and opens the centre
 * with a listener that sets loggedOut. Each screen a tap starts is opened with next. A screen that
 * finishes hands its result back to the screen that started it through returnTo, so that screen
 * sees the outcome as it would on a device. The bind-centre tests call GDSDK.gamedreamerBind
 * directly instead of going through the centre.
 */
package com.gd.platform.activity;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gd.platform.login.GDAppleLogin;
import com.gd.platform.login.GDGoogleAuthLogin;
import com.gd.platform.login.GDLineLogin;
import com.gd.platform.login.GDTwitterLogin;
import com.gd.platform.login.GDWhatsAppLogin;
import com.gd.platform.view.MessageView;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GamedreamerBindListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;


/** The member centre and the screens it opens, from GDSDK.gamedreamerMemberCenter. */
@RunWith(RobolectricTestRunner.class)
public class GDMemberCenterScreensTest {

    /**
     * Set by the member listener's logout callback. It is a field so the lambda in centre can
     * write it, and it starts false in each test because JUnit makes a new instance for each test
     * method.
     */
    private final boolean[] loggedOut = new boolean[1];

    private GdMemberCenterActivity centre(Activity game) {
        // player logs in, picks the first server and saves a role, so the centre has a full player
        // to show.
        player(game);
        return memberCentre(game, () -> loggedOut[0] = true);
    }

    @Test
    public void messageOpensFromTheList() {
        GdMemberCenterActivity centre = centre(game());
        // The info button is a MessageView whose count turns positive once the messages have
        // arrived.
        waitFor("the messages", () -> ((MessageView) view(centre, "gd_member_btn_info")).getCount() > 0);
        click(centre, "gd_member_btn_info");
        GdGameSystemMessageActivity messages = next(centre);
        ListView list = view(messages, "gd_listview");
        TextView title = list.getAdapter().getView(0, null, list).findViewById(id("gd_title"));
        ((android.view.View) title.getParent().getParent()).performClick();
        GdGameSystemMessageDetailActivity message = next(messages);
        // The detail screen must show the same title as the tapped row.
        assertEquals(title.getText().toString(), text(message, "gd_title"));
    }

    @Test
    public void giftIsClaimedAndItsCodeCopied() {
        GdMemberCenterActivity centre = centre(game());
        ((GridView) view(centre, "gd_gridview")).performItemClick(null, 0, 0);
        GdGetGameGiftActivity gift = next(centre);
        // The serial text starts with the gd_serial_number label once the code has been claimed.
        waitFor("the gift code", () -> text(gift, "gd_get_gift_serial_number").startsWith(string("gd_serial_number")));
        click(gift, "gd_gift_btn");
        ClipboardManager clipboard = (ClipboardManager) gift.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the code itself on the clipboard, and the serial text ends with it after the
        // label.
        assertTrue(text(gift, "gd_get_gift_serial_number").endsWith(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
        assertEquals(string("gd_copy_success"), toast());
    }

    @Test
    public void phoneIsBoundWithAnSmsCode() {
        GdMemberCenterActivity centre = centre(game());
        // Row 0 of the bindings list is the phone row; its state text must read as bound after
        // bindPhone.
        TextView channel = (TextView) row(view(centre, "gd_member_center_rl"), 0).findViewById(id("gd_id_tv_channel_name"));
        assertEquals(string("gd_member_center_phone_msg"), channel.getText().toString());
        bindPhone(centre);
        TextView state = (TextView) row(view(centre, "gd_member_center_rl"), 0).findViewById(id("gd_id_tv_channel_bind_state"));
        assertEquals(string("gd_member_center_Safety_bingdinged"), state.getText().toString());
    }

    @Test
    public void logoutReachesTheListener() {
        GdMemberCenterActivity centre = centre(game());
        click(centre, "gd_member_btn_loginout");
        // click idles the main looper, so a logout callback posted there has run by this check.
        assertTrue(loggedOut[0]);
    }

    @Test
    public void bindCentreBindsAnEmail() {
        Activity game = game();
        // gamedreamerBind needs a logged-in player on a server; the test below shows the tip it
        // gives without one.
        player(game);
        Object[] result = new Object[1];
        GDSDK.gamedreamerBind(game, new String[]{"email"}, new GamedreamerBindListener() {
            public void onBindResult(HashMap<String, Object> bindInfo) {
                result[0] = bindInfo;
            }

            public void onClose() {
            }
        });
        GdNewBindActivity bindCentre = next(game);
        // With only email requested, row 0 of the bind centre's grid is the email channel.
        row(view(bindCentre, "gd_login_grid_view"), 0).performClick();
        GdLoginBindingEmailActivity bind = next(bindCentre);
        type(bind, "gd_enter_email", "bound" + System.nanoTime() + "@example.com");
        type(bind, "gd_enter_new_password", PASSWORD);
        type(bind, "gd_confirm_new_password", PASSWORD);
        click(bind, "gd_email_confirm");
        // The confirm step shows an alert, and the binding goes ahead only after it is accepted.
        alertOk();
        waitFor("the binding", bind::isFinishing);
        returnTo(bindCentre, bind);
        // The listener's map is copied into a TreeMap so its keys print in sorted order, and the
        // string comparison does not depend on HashMap ordering.
        assertEquals("{bindType=email, status=success}", new java.util.TreeMap<>((HashMap<?, ?>) result[0]).toString());
    }

    @Test
    public void bindCentreWithNoUserLoggedInShowsTheParamsTip() {
        Activity game = game();
        // Only started, with no login: the bind centre then reports gd_no_params with code 400 in
        // an alert.
        start(game);
        GDSDK.gamedreamerBind(game, new String[]{"fb"}, new GamedreamerBindListener() {
            public void onBindResult(HashMap<String, Object> bindInfo) {
            }

            public void onClose() {
            }
        });
        next(game);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(string("gd_no_params") + " code:400", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void signInResultsWithNoSignInUnderWayLeaveTheCentreOpen() {
        GdMemberCenterActivity centre = centre(game());
        // As after the system recreated the centre while a sign-in screen was open.
        for (int request : new int[]{GDLineLogin.LINE_LOGIN_REQUEST_CODE, GDGoogleAuthLogin.REQUEST_CODE, GDTwitterLogin.REQUEST_CODE,
                GDAppleLogin.APPLE_LOGIN_REQUEST_CODE, GDWhatsAppLogin.WHATSAPP_LOGIN_REQUEST_CODE}) {
            // A cancelled result with null data for each sign-in request code, none of which this
            // centre started; the centre must not finish on any of them.
            centre.onActivityResult(request, Activity.RESULT_CANCELED, null);
        }
        assertFalse(centre.isFinishing());
    }

    @Test
    public void thirdPartyRowAsksBeforeBinding() {
        GdMemberCenterActivity centre = centre(game());
        RecyclerView bindings = view(centre, "gd_member_center_rl");
        row(bindings, 2).performClick(); // phone, email, then Facebook
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(string("gd_binding_facebook_warmming1"), ((TextView) ask.findViewById(id("gd_dialog_title"))).getText().toString());
        // The no button must close the question without going on to bind.
        ask.findViewById(id("gd_dialog_no")).performClick();
        assertFalse(ask.isShowing());
    }

    @Test
    public void ordersScreenAsksForEachTabsOrders() {
        GdMemberCenterActivity centre = centre(game());
        click(centre, "gd_member_center_order_inquiry");
        GdOrderDetailActivity orders = next(centre);
        // The indicator shows the successful-orders tab, and the pager then shows the empty-list
        // text because this player has no orders.
        assertTrue(shows(view(orders, "gd_indicator"), string("gd_successful_order")));
        waitFor("the first tab's orders", () -> shows(view(orders, "gd_viewpager"), string("gd_cs_list_empty")));
    }

    @Test
    public void debugListShowsTheIntegrationChecks() {
        Activity game = game();
        player(game);
        // After gamedreamerDebug, the centre's info button opens the debug list instead of the
        // messages.
        GDSDK.gamedreamerDebug(game);
        GdMemberCenterActivity centre = memberCentre(game, () -> { });
        click(centre, "gd_member_btn_info");
        GdDebugActivity debug = next(centre);
        ExpandableListView checks = view(debug, "gd_listview");
        waitFor("the checks", () -> checks.getExpandableListAdapter() != null && checks.getExpandableListAdapter().getGroupCount() > 0);
    }

    @Test
    public void accountWithPhoneAndEmailIsDeletedByEmailCode() {
        GdMemberCenterActivity centre = centre(game());
        // Deletion by email needs an email on the account; the phone is bound first, then row 1,
        // the email row, binds a nanoTime-unique address.
        bindPhone(centre);
        row(view(centre, "gd_member_center_rl"), 1).performClick();
        GdLoginBindingEmailActivity bind = next(centre);
        String email = "del" + System.nanoTime() + "@example.com";
        type(bind, "gd_enter_email", email);
        type(bind, "gd_enter_account_password", PASSWORD);
        click(bind, "gd_email_confirm");
        waitFor("the email binding", bind::isFinishing);
        returnTo(centre, bind);
        // Deletion runs through a channel screen, a policy screen and an email-code screen. Each
        // one finishes and hands back to the centre, which then starts the next, so every next is
        // called on centre.
        click(centre, "gd_member_center_account_cancellation");
        GdAccountCancellationChannelActivity channel = next(centre);
        click(channel, "gd_email_confirm");
        returnTo(centre, channel);
        GdAccountCancellationPolicyActivity policy = next(centre);
        click(policy, "gd_policy_checkbox");
        click(policy, "gd_next");
        returnTo(centre, policy);
        GdAccountCancellationEmailActivity cancel = next(centre);
        type(cancel, "gd_enter_email", email);
        // The code is read from what GDServer recorded as sent to this address.
        enterSmsCode(cancel, email);
        click(cancel, "gd_next");
        // The final yes in the confirmation dialog sends the deletion.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id("gd_dialog_yes")).performClick();
        waitFor("the deletion", cancel::isFinishing);
        returnTo(centre, cancel);
        // Once the account is deleted, the centre shows its account-release view.
        assertTrue(view(centre, "gd_member_center_account_release").isShown());
    }
}
