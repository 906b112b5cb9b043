package com.gd.platform.pay.billingv3.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.Purchase;
import com.gd.platform.action.GdServerCase;
import com.gd.platform.pay.billingv3.db.OrderCacheDBManager;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GamedreamerLocalInfoListener;
import com.gd.sdk.listener.GamedreamerPayResultAndFinishListener;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The game's pay calls, through the pay screens, the Play Billing stand-in and the GD stand-in. */
public class PayJobsTest extends GdServerCase {

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        boolean met;
        while (!(met = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertTrue(met);
    }

    /** Starts the activity that the app started last, as the system would. */
    private ActivityController<? extends Activity> next() throws Exception {
        Intent[] started = {null};
        await(() -> (started[0] = shadowOf((Application) ctx).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                .asSubclass(Activity.class), started[0]).setup();
    }

    /** gamedreamerSinglePay as the game calls it; the results reach the returned list. */
    private List<Object> singlePay(String product) throws Exception {
        List<Object> results = new ArrayList<>();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("proItemid", product);
        params.put("extend_data", "dh-order-1");
        Thread.sleep(500); // GDSDK drops a second pay call within half a second of the last
        GDSDK.gamedreamerSinglePay(game, params, new GamedreamerPayResultAndFinishListener() {
            @Override
            public void onPayResult(boolean success, int point) {
                results.add(success);
                results.add(point);
            }

            @Override
            public void onFinish() {
                results.add("finish");
            }
        });
        ActivityController<? extends Activity> main = next();
        ActivityController<? extends Activity> billing = next();
        assertTrue(main.get().isFinishing());
        assertTrue(billing.get() instanceof BillingServices);
        await(() -> results.contains("finish"));
        assertTrue(billing.get().isFinishing());
        main.pause().stop().destroy();
        billing.pause().stop().destroy();
        return results;
    }

    /** The Play purchase the paying user makes (test code alone sets the store to paid). */
    private static Purchase bought(String product) {
        try {
            return new Purchase("{\"orderId\":\"GPA." + unique() + "\",\"productId\":\"" + product
                    + "\",\"purchaseToken\":\"tok-" + unique() + "\",\"purchaseState\":1,\"purchaseTime\":"
                    + System.currentTimeMillis() + "}", "signature");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A purchase the user owns at the store that the app has not handled (test code alone pays). */
    private void buyAtTheStore(String product) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BillingClient.checkout = sku -> bought(sku.getSku());
        try {
            BillingClient.newBuilder(ctx).setListener((result, purchases) -> { }).build().launchBillingFlow(game,
                    BillingFlowParams.newBuilder().setSkuDetails(new SkuDetails(
                            "{\"productId\":\"" + product + "\",\"type\":\"inapp\"}")).build());
        } finally {
            BillingClient.checkout = null;
        }
    }

    /** The in-app purchases the store says the user owns. */
    private List<Purchase> ownedAtTheStore() throws Exception {
        List<List<Purchase>> got = new ArrayList<>();
        BillingClient.newBuilder(ctx).build().queryPurchasesAsync(BillingClient.SkuType.INAPP, (r, list) -> got.add(list));
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void singlePayIsCancelledByTheUnpaidStore() throws Exception {
        player();
        assertEquals(List.of(false, 0, "finish"), singlePay("gem." + unique()));
    }

    @Test
    public void paidSinglePayIsOrderedConsumedAndDeliveredWithItsPoints() throws Exception {
        player();
        BillingClient.checkout = sku -> bought(sku.getSku());
        try {
            // US$0.99 at the stand-in store: one point a cent.
            assertEquals(List.of(true, 99, "finish"), singlePay("gem." + unique()));
        } finally {
            BillingClient.checkout = null;
        }
    }

    @Test
    public void localPricesComeBackToTheListener() throws Exception {
        player();
        singlePay("gem." + unique()); // the GD server learns the item's price from its order
        List<Object> results = new ArrayList<>();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GDSDK.gamedreamerLocalInfo(game, new GamedreamerLocalInfoListener() {
            @Override
            public void onLocalInfo(HashMap<String, Object> localInfo) {
                results.add(localInfo);
            }

            @Override
            public void onFail(String msg) {
                results.add(msg);
            }
        });
        Intent intent = shadowOf((Application) ctx).getNextStartedService();
        Robolectric.buildService(SkuDetailServices.class, intent).create().startCommand(0, 1);
        await(() -> !results.isEmpty());
        // Keyed by the GD amount: the price Google Play shows, its text and currency.
        Map<String, Object> price = (Map<String, Object>) ((Map<String, Object>) results.get(0)).get("0.99");
        assertEquals("0.99", price.get("price"));
        assertEquals("US$0.99", price.get("amount"));
        assertEquals("USD", price.get("currency"));
    }

    @Test
    public void missedOrderCheckDeliversAPurchaseLeftUnhandled() throws Exception {
        player();
        // Bought at the store in an earlier run that ended before the purchase was handled.
        buyAtTheStore("gem." + unique());
        // As every login screen does: the purchase is cached, consumed and re-sent (711).
        PayMissManager.getInstance(ctx).query();
        await(() -> {
            for (Intent sent : shadowOf((Application) ctx).getBroadcastIntents()) {
                if ("replenishment_action".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(OrderCacheDBManager.getInstance(ctx).queryAll().isEmpty());
        assertTrue(ownedAtTheStore().isEmpty());
    }

    @Test
    public void preRegistrationRewardIsClaimedAndConsumedWhenTheGameStarts() throws Exception {
        player();
        buyAtTheStore("pre." + unique() + ".reg"); // Google Play grants the reward as a purchase
        assertEquals(1, ownedAtTheStore().size());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> server = new HashMap<>();
        server.put("serverCode", "1");
        GDSDK.gamedreamerCheckServer(game, server, checked -> { });
        GDSDK.gamedreamerStartGameForEventRecorded(game);
        Intent intent = shadowOf((Application) ctx).getNextStartedService();
        assertEquals(PreRegistrationRewardsService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(PreRegistrationRewardsService.class, intent).create().startCommand(0, 1);
        // Claimed at the GD server (712), then consumed at the store.
        await(() -> {
            try {
                return ownedAtTheStore().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
