package com.gd.platform.activity;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gd.platform.view.MessageView;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GamedreamerMemberListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import gdserver.GDServer;

/** The member centre and the screens it opens, from GDSDK.gamedreamerMemberCenter. */
@RunWith(RobolectricTestRunner.class)
public class GDMemberCenterScreensTest {

    private final boolean[] loggedOut = new boolean[1];

    private GdMemberCenterActivity centre(Activity game) {
        player(game);
        GDSDK.gamedreamerMemberCenter(game, (GamedreamerMemberListener) () -> loggedOut[0] = true);
        GdMemberCenterActivity centre = next(game);
        GridView gifts = view(centre, "gd_gridview");
        waitFor("the gifts", () -> gifts.getAdapter() != null);
        return centre;
    }

    @Test
    public void centreListsBindingsMessagesAndGifts() {
        GdMemberCenterActivity centre = centre(game());
        RecyclerView bindings = view(centre, "gd_member_center_rl");
        TextView first = (TextView) row(bindings, 0).findViewById(id("gd_id_tv_channel_name"));
        assertEquals(string("gd_member_center_phone_msg"), first.getText().toString());
        waitFor("the message count", () -> ((MessageView) view(centre, "gd_member_btn_info")).getCount() > 0);
        assertTrue(((GridView) view(centre, "gd_gridview")).getAdapter().getCount() > 0);
    }

    @Test
    public void messageOpensFromTheList() {
        GdMemberCenterActivity centre = centre(game());
        waitFor("the messages", () -> ((MessageView) view(centre, "gd_member_btn_info")).getCount() > 0);
        click(centre, "gd_member_btn_info");
        GdGameSystemMessageActivity messages = next(centre);
        ListView list = view(messages, "gd_listview");
        TextView title = list.getAdapter().getView(0, null, list).findViewById(id("gd_title"));
        ((android.view.View) title.getParent().getParent()).performClick();
        GdGameSystemMessageDetailActivity message = next(messages);
        assertEquals(title.getText().toString(), text(message, "gd_title"));
    }

    @Test
    public void giftIsClaimedAndItsCodeCopied() {
        GdMemberCenterActivity centre = centre(game());
        ((GridView) view(centre, "gd_gridview")).performItemClick(null, 0, 0);
        GdGetGameGiftActivity gift = next(centre);
        waitFor("the gift code", () -> text(gift, "gd_get_gift_serial_number").startsWith(string("gd_serial_number")));
        click(gift, "gd_gift_btn");
        ClipboardManager clipboard = (ClipboardManager) gift.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(text(gift, "gd_get_gift_serial_number").endsWith(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
        assertEquals(string("gd_copy_success"), toast());
    }

    @Test
    public void phoneIsBoundWithAnSmsCode() {
        GdMemberCenterActivity centre = centre(game());
        row(view(centre, "gd_member_center_rl"), 0).performClick();
        GdLoginBindingPhoneActivity bind = next(centre);
        String phone = pickAreaAndEnterPhone(bind);
        click(bind, "gd_get_verification_code");
        waitFor("the sms code", () -> !GDServer.sentCode(phone).isEmpty());
        ((EditText) view(bind, "gd_enter_verification_code")).setText(GDServer.sentCode(phone));
        click(bind, "gd_next");
        waitFor("the password step", () -> view(bind, "gd_forget_password_phone_two").isShown());
        ((EditText) view(bind, "gd_enter_new_password")).setText("secret1");
        ((EditText) view(bind, "gd_confirm_new_password")).setText("secret1");
        click(bind, "gd_confirm");
        waitFor("the binding", bind::isFinishing);
        returnTo(centre, bind);
        TextView state = (TextView) row(view(centre, "gd_member_center_rl"), 0).findViewById(id("gd_id_tv_channel_bind_state"));
        assertEquals(string("gd_member_center_Safety_bingdinged"), state.getText().toString());
    }

    /** Picks the first area code of the area pop-up and types a new phone number. */
    static String pickAreaAndEnterPhone(Activity screen) {
        click(screen, "gd_phone_number_list");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor("the area codes", () -> areas.getAdapter() != null && !areas.getAdapter().isEmpty());
        areas.performItemClick(null, 0, 0);
        String phone = "09" + (System.nanoTime() % 100_000_000L + 100_000_000L);
        ((EditText) view(screen, "gd_phone_number")).setText(phone);
        return phone;
    }

    @Test
    public void logoutReachesTheListener() {
        GdMemberCenterActivity centre = centre(game());
        click(centre, "gd_member_btn_loginout");
        assertTrue(loggedOut[0]);
    }
}
