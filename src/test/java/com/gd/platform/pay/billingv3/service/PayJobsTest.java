package com.gd.platform.pay.billingv3.service;

import static org.junit.Assert.assertEquals;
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
import com.gd.platform.activity.GDScreens;
import com.gd.platform.pay.billingv3.db.OrderCacheDBManager;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GamedreamerLocalInfoListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The game's pay calls, through the pay screens, the Play Billing stand-in and the GD stand-in. */
public class PayJobsTest extends GdServerCase {

    /** gamedreamerSinglePay as the game calls it; gives what its listener heard. */
    private static List<Object> singlePay(String product) {
        return GDScreens.singlePay(Robolectric.buildActivity(Activity.class).setup().get(), product);
    }

    /** A purchase made at the store, with an order id of its own. */
    private static Purchase bought(String product) {
        return GDScreens.bought(product, "GPA." + unique());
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
        until(() -> !got.isEmpty());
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
        run(SkuDetailServices.class);
        until(() -> !results.isEmpty());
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
        until(() -> {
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
        run(PreRegistrationRewardsService.class);
        // Claimed at the GD server (712), then consumed at the store.
        until(() -> {
            try {
                return ownedAtTheStore().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
