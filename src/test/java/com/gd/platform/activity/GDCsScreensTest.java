/*
 * Walks the customer-service screens that GDSDK.gamedreamerCs opens for a logged-in player, using
 * the same GDScreens helpers to click, type and move between started screens. The ticket test
 * makes a full round trip: a question type, title, content and one picked picture go out, and the
 * list and chat screens are then checked through their adapters' counts. The offline test swaps
 * the app's static request queue for one aimed at a closed local port and puts the original back
 * in finally, so later steps use the real queue. The remaining tests check the message each error
 * path shows.
 */
package com.gd.platform.activity;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.gd.gdcore.utils.GlobalUtil;
import com.gd.sdk.GDSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;

/** The customer-service screens, from GDSDK.gamedreamerCs. */
@RunWith(RobolectricTestRunner.class)
public class GDCsScreensTest {

    private GdCsCenterActivity csCentre(Activity game) {
        // Opens the centre from the game for a freshly made player and takes the screen it
        // started.
        player(game);
        GDSDK.gamedreamerCs(game).openCsCenter();
        return next(game);
    }

    @Test
    public void ticketWithAnImageIsWrittenListedAnsweredAndRepliedTo() throws Exception {
        GdCsCenterActivity centre = csCentre(game());
        click(centre, "gd_online");
        GdCsOnlineActivity tickets = next(centre);
        // A dialog is expected when the list first loads, and its yes button opens the edit
        // screen.
        waitFor("the first list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(id("gd_dialog_yes")).performClick();
        GdCsOnlineEditActivity edit = next(tickets);
        click(edit, "gd_question_type");
        // The question-type picker is an alert dialog, and its first item is chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(edit, "gd_title", "Lost my gems");
        type(edit, "gd_content", "They were gone after the update.");
        click(edit, "gd_select_img");
        File picture = png(new File(edit.getCacheDir(), "shot.png"));
        // The picker's started activity is answered with RESULT_OK and a file Uri of the PNG that
        // png returns.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The count text must mention 1 once the picture has been taken in.
        waitFor("the picked image", () -> text(edit, "gd_imgs_count").contains("1"));
        click(edit, "gd_commit");
        waitFor("the ticket", edit::isFinishing);
        returnTo(tickets, edit);
        ListView list = view(tickets, "gd_listview");
        // The list must hold exactly the one new ticket, with the title as typed.
        waitFor("the ticket list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Lost my gems", ((android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(id("gd_title"))).getText().toString());
        list.performItemClick(null, 0, 0);
        GdCsOnlineDetailActivity chat = next(tickets);
        ListView messages = view(chat, "gd_listview");
        // The chat starts with two entries, the ticket and one answer. The first image in row 0
        // opens the pager, whose indicator reads 1, the slash string, 1. A reply adds itself plus
        // another answer, giving 4.
        waitFor("the answer", () -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
        messages.getAdapter().getView(0, null, messages).findViewById(id("gd_img0")).performClick();
        GdCsImagePagerActivity pager = next(chat);
        assertEquals("1" + string("gd_cs_online_slash") + "1", text(pager, "gd_indicator"));
        type(chat, "gd_edit", "Still missing.");
        click(chat, "gd_submit");
        waitFor("the answer to the reply", () -> messages.getAdapter().getCount() == 4);
    }

    @Test
    public void ticketListWithoutANetworkAndTicketSentEmptyShowTheirMessages() throws Exception {
        GdCsCenterActivity centre = csCentre(game());
        // The app's one request queue reaches a port where nothing listens while the list loads.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        RequestQueue offline = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(url -> url.replaceFirst("//[^/]*", "//127.0.0.1:" + closedPort))));
        offline.start();
        // GlobalUtil keeps the queue in a static field, which is read, swapped by reflection and
        // set back in finally, after which the offline queue is stopped.
        Field queue = GlobalUtil.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        Object served = queue.get(null);
        queue.set(null, offline);
        GdCsOnlineActivity tickets;
        try {
            click(centre, "gd_online");
            tickets = next(centre);
            String message = string("gd_network_response_error");
            // The string must be non-empty so the toast check compares real text; the toast must
            // be this string followed by (code:302), the same number the question list request
            // uses in GdServerDataTest.
            assertNotEquals("", message);
            waitFor("the network message", () -> (message + " (code:302)").equals(toast()));
        } finally {
            queue.set(null, served);
            offline.stop();
        }
        // With the queue restored, committing an empty ticket must toast the
        // gd_cs_question_type_not_null text.
        click(tickets, "gd_header_edit");
        GdCsOnlineEditActivity edit = next(tickets);
        click(edit, "gd_commit");
        assertNotEquals("", string("gd_cs_question_type_not_null"));
        assertEquals(string("gd_cs_question_type_not_null"), toast());
    }

    @Test
    public void ticketThatDoesNotExistClosesWithItsToast() {
        Activity game = game();
        player(game);
        // The id 999999 is one the test expects no ticket to have; with status 0, the chat screen
        // must finish and show the detail-error toast.
        game.startActivity(new Intent(game, GdCsOnlineDetailActivity.class)
                .putExtra(GdCsOnlineDetailActivity.EXTRA_QUID, 999_999L).putExtra(GdCsOnlineDetailActivity.EXTRA_STATUS, 0));
        GdCsOnlineDetailActivity chat = next(game);
        waitFor("the detail answer", chat::isFinishing);
        assertEquals(string("gd_cs_get_detail_error"), toast());
    }

    @Test
    public void mailWithoutAMailAppShowsItsDialog() {
        GdCsCenterActivity centre = csCentre(game());
        // The test expects no app to take the mail request, so opening mail must show the dialog
        // whose message is gd_cs_no_email_app.
        click(centre, "gd_email");
        GdCsEmailActivity mail = next(centre);
        click(mail, "gd_open");
        assertEquals(string("gd_cs_no_email_app"), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(id("gd_dialog_msg"))).getText().toString());
    }
}
