/*
 * Covers the pay screens the SDK opens: the pay method grid, a web pay page, the SMS pay page's
 * bridge, and the refund flow that follows a voided Google purchase. payScreen and refundScreen
 * build the state a test needs on top of a player from GDScreens.player. refundedPurchase sets a
 * checkout hook on BillingClient so singlePay's store step pays, clears the hook in finally, then
 * voids the order on GDServer so the next login finds a refund owed. The SMS test calls its bridge
 * from a separate thread, then idles the main looper, so anything the bridge posts to the UI
 * thread has run before the asserts.
 */
package com.gd.platform.activity;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.gd.gdlib.dto.User;
import com.gd.sdk.GDSDK;
import com.gd.sdk.activity.GdWPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import gdserver.GDServer;

/** The pay screens, from GDSDK.gamedreamerPay. */
@RunWith(RobolectricTestRunner.class)
public class GDPayScreensTest {

    /** GDSDK.gamedreamerPay's pay screen, once it lists the pay methods (the grid gd_pay_list). */
    private static GdPayActivity payScreen(Activity game) {
        // The pay screen needs a player on a server; level is the only argument, and the pay
        // result listener ignores what it gets.
        player(game);
        HashMap<String, String> arg = new HashMap<>();
        arg.put("level", "1");
        GDSDK.gamedreamerPay(game, arg, (success, point) -> { });
        GdPayActivity pay = next(game);
        GridView methods = view(pay, "gd_pay_list");
        waitFor("the pay methods", () -> methods.getAdapter() != null && methods.getAdapter().getCount() > 0);
        return pay;
    }

    @Test
    public void payScreenListsThePayMethods() {
        GdPayActivity pay = payScreen(game());
        GridView methods = view(pay, "gd_pay_list");
        // The first method is Google Play; its grid cell and the header of the screen it opens
        // both use gd_gp_title.
        TextView first = methods.getAdapter().getView(0, null, methods).findViewById(id("gd_pay_type_name"));
        assertEquals(string("gd_gp_title"), first.getText().toString());
        methods.performItemClick(null, 0, 0);
        GdGooglePlayActivity googlePlay = next(pay);
        assertEquals(string("gd_gp_title"), text(googlePlay, "gd_header_title"));
    }

    @Test
    public void webPayMethodOpensItsPageWhichClosesFromItsScript() {
        Activity game = game();
        GridView methods = view(payScreen(game), "gd_pay_list");
        assertEquals(2, methods.getAdapter().getCount()); // the adapter comes with every method at once
        // Position 1 is the web method, whose page is started from the game rather than from the
        // pay screen.
        methods.performItemClick(null, 1, 1);
        GdWPActivity page = next(game);
        String url = shadowOf((WebView) view(page, "gd_third_webview")).getLastLoadedUrl();
        // The page's URL must carry both the upcode and the language parameters.
        assertTrue(url, url.contains("upcode=") && url.contains("language="));
        ((GdWPActivity) shadowOf((WebView) view(page, "gd_third_webview")).getJavascriptInterface("GdSDKCall")).close();
        assertTrue(page.isFinishing());
    }

    @Test
    public void smsPayPageAsksOnTheUiThreadOnlyForItsOwnSiteAndLetsItsReceiversGo() throws Exception {
        Activity game = game();
        // Built directly with a url extra instead of through the SDK; setup runs the activity
        // through create, start and resume.
        ActivityController<GdWebPayActivity> screen = Robolectric.buildActivity(GdWebPayActivity.class,
                new Intent(game, GdWebPayActivity.class).putExtra("url", "https://pay.example.com/sms")).setup();
        GdWebPayActivity pay = screen.get();
        // The page's script calls the bridge on the WebView's own thread.
        Thread bridge = new Thread(() -> pay.SendSMS("10086", "TOPUP 100", "Send the top-up SMS?", "smsDone"));
        bridge.start();
        // join makes the bridge call finish before the looper is idled, so the dialog it posts to
        // the main thread is shown by the assert.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A link leads to another site, whose page calls the bridge too.
        WebView page = (WebView) ((ViewGroup) view(pay, "gd_web_pay_layout")).getChildAt(0);
        // shouldOverrideUrlLoading moves the page to another site, and a bridge call from there
        // must send no SMS.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://news.example.org/");
        bridge = new Thread(() -> pay.SendSMS("10086", "TOPUP 100", "", "smsDone"));
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        // After the full teardown, no registered receiver may still listen for the sent-SMS
        // action.
        screen.pause().stop().destroy();
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.getIntentFilter().hasAction(pay.SMS_SEND_ACTIOIN));
        }
    }

    /** Pays an item (test code alone makes the store pay), then Google voids the order. */
    private static void refundedPurchase(Activity game) {
        String playOrder = "GPA." + System.nanoTime();
        // Any checkout then returns a purchased state for the requested sku under this order id;
        // nanoTime keeps the order id and the product fresh on each run.
        BillingClient.checkout = sku -> bought(sku.getSku(), playOrder);
        try {
            // singlePay's first recorded value is the success flag.
            assertEquals(true, singlePay(game, "gem." + System.nanoTime()).get(0));
        } finally {
            BillingClient.checkout = null;
        }
        GDServer.voidOrder(playOrder);
    }

    /** The refund screen the next login opens for a player who owes a refunded order. */
    private static GdReplenishmentActivity refundScreen(Activity game, User[] got) throws Exception {
        player(game);
        refundedPurchase(game);
        // After the purchase, relogin opens the switch screen; playing the saved account then
        // starts the refund screen from the switcher.
        GdLoginSwitchActivity switcher = relogin(game, got);
        click(switcher, "gd_switch_text_btn");
        ListView accounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        accounts.getAdapter().getView(0, null, accounts).performClick();
        click(switcher, "gd_play");
        // The refund screen can start several looper turns after play, so peek waits without
        // consuming the intent that next then opens.
        waitFor("the refund screen", () -> shadowOf(switcher).peekNextStartedActivity() != null);
        GdReplenishmentActivity refund = next(switcher);
        // The count starts with 1 for the single voided order.
        waitFor("the refund count", () -> text(refund, "gd_refund_number").startsWith("1"));
        return refund;
    }

    @Test
    public void refundedOrderIsOwedAndItsListNeedsGooglePlay() throws Exception {
        Activity game = game();
        GdReplenishmentActivity refund = refundScreen(game, new User[1]);
        assertTrue(view(refund, "gd_replenishment_lin").isShown());
        click(refund, "gd_replenishment_now");
        GdReplenishmentDetailActivity detail = next(refund);
        // Paying back goes through Google Play, which this host does not have.
        assertTrue(detail.isFinishing());
        assertEquals("GooglePlayServices is unavailable", toast());
    }

    @Test
    public void refundMayWaitWhileThePlayerStartsTheGame() throws Exception {
        Activity game = game();
        User[] got = new User[1];
        GdReplenishmentActivity refund = refundScreen(game, got);
        click(refund, "gd_replenishment_later");
        // Later asks with a yes/no dialog; the test waits until that dialog, not an earlier one,
        // is the latest.
        waitFor("the choice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id("gd_dialog_no")) != null);
        ShadowDialog.getLatestDialog().findViewById(id("gd_dialog_no")).performClick();
        // The no button lets the login go on, so the login listener gets its user.
        waitFor("the game start", () -> got[0] != null);
    }
}
