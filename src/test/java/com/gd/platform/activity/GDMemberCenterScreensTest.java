package com.gd.platform.activity;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gd.platform.view.MessageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The member centre and the screens it opens, from GDSDK.gamedreamerMemberCenter. */
@RunWith(RobolectricTestRunner.class)
public class GDMemberCenterScreensTest {

    private final boolean[] loggedOut = new boolean[1];

    private GdMemberCenterActivity centre(Activity game) {
        player(game);
        return memberCentre(game, () -> loggedOut[0] = true);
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
        bindPhone(centre);
        TextView state = (TextView) row(view(centre, "gd_member_center_rl"), 0).findViewById(id("gd_id_tv_channel_bind_state"));
        assertEquals(string("gd_member_center_Safety_bingdinged"), state.getText().toString());
    }

    @Test
    public void logoutReachesTheListener() {
        GdMemberCenterActivity centre = centre(game());
        click(centre, "gd_member_btn_loginout");
        assertTrue(loggedOut[0]);
    }
}
