/*
 * Exercises the SDK's payment requests against GDServer: item lookup, order creation, Google Play
 * delivery, subscriptions, missed orders, pre-registration rewards, voided orders paid back, and
 * the store order list. Each test first calls player(), which builds a fresh PayRequestAction and
 * then runs the base class's player(). Requests go through send with a request number and a
 * lambda, and the test asserts on the returned GData's code and data map. Product names add
 * unique(), so each test works on products of its own.
 */
package com.gd.platform.pay.billingv3.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.SkuDetails;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.platform.action.GDGooglePayAction;
import com.gd.platform.action.GDOrderAction;
import com.gd.platform.action.GDReplenishmentAction;
import com.gd.platform.action.GdReplenishmentDetailAction;
import com.gd.platform.action.GdServerCase;
import com.gd.platform.activity.GDScreens;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDOrderInfo;
import com.gd.platform.dto.GDPayLocalInfo;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.pay.billingv3.dto.GDItem;
import com.gd.platform.pay.billingv3.listener.PlatformPayListener;
import com.gd.platform.pay.billingv3.service.PayRequestManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import gdserver.GDServer;

/** Items, orders, Google Play delivery, missed orders, pre-registration and refunds against the GD stand-in. */
public class GdServerPayTest extends GdServerCase {
    /**
     * Rebuilt in every player() call, so each test's requests go through an action made with the
     * current ctx.
     */
    private PayRequestAction pay;

    @Override
    protected void player() {
        pay = new PayRequestAction(ctx);
        super.player();
    }

    /** The game's item as PayMainServices hands it on, priced as Google Play shows it. */
    private GDItem item(String product) {
        // Request 405 asks for one product under order id "dh-order-1" with no listener; the first
        // returned gditem must be that product.
        GData d = send(pay, 405, () -> pay.getItemInfo(product, "dh-order-1", null));
        assertEquals(1000, code(d));
        GDGpPayItem gp = ((List<GDGpPayItem>) d.getData().get("gditems")).get(0);
        // Round-trips the GDGpPayItem through JSON to copy its matching fields into a GDItem.
        GDItem item = JSON.parseObject(JSON.toJSONString(gp), GDItem.class);
        assertEquals(product, item.getProductid());
        // The price is set by hand as Google Play would report it: 990000 micros is 0.99 USD,
        // which delivery later returns as ad_amount "0.99" and 99 points.
        item.priceCurrencyCode = "USD";
        item.priceAmountMicros = "990000";
        return item;
    }

    /**
     * The original JSON of a Google Play purchase for this product and Google order id, the
     * receipt form the pay calls take.
     */
    private static String purchase(String product, String googleOrder) {
        return GDScreens.bought(product, googleOrder).getOriginalJson();
    }

    /**
     * Request 703 creates a GD order for the item and returns its orderId.
     */
    private String order(GDItem item) {
        GData d = send(pay, 703, () -> pay.getOrderId(item, null));
        assertEquals(1000, code(d));
        return (String) d.getData().get("orderId");
    }

    @Test
    public void orderIsDeliveredOnceAndListed() {
        player();
        String product = "gem." + unique();
        GDItem item = item(product);
        String gdOrder = order(item);
        // A purchase of another product (product + "x") against this order is refused with 1001.
        GData d = send(pay, 704, () -> pay.pay(purchase(product + "x", "GPA.1"), "GPA.1", gdOrder, null));
        assertEquals(1001, code(d));
        // The right product, under Google order "GPA." + gdOrder, is delivered with 1000, 99
        // points and the USD price set in item().
        d = send(pay, 704, () -> pay.pay(purchase(product, "GPA." + gdOrder), "GPA." + gdOrder, gdOrder, null));
        assertEquals(1000, code(d));
        assertEquals(99, d.getData().get("point"));
        assertEquals("USD", d.getData().get("ad_currency"));
        assertEquals("0.99", d.getData().get("ad_amount"));
        // The test expects 2503 when the same purchase is sent again, still reporting the same 99
        // points.
        d = send(pay, 704, () -> pay.pay(purchase(product, "GPA." + gdOrder), "GPA." + gdOrder, gdOrder, null));
        assertEquals(2503, code(d));
        assertEquals(99, d.getData().get("point"));

        GDGooglePayAction shop = new GDGooglePayAction(ctx);
        String role = GDAppInfo.getInstance().getRoleInfo(ctx).getRoleId();
        // The shop's item list for the current role must now include the new product.
        d = send(shop, 405, () -> shop.getGDItemList("1", role));
        assertTrue(((List<GDGpPayItem>) d.getData().get("items")).stream().anyMatch(i -> product.equals(i.getProductid())));

        // Request 666 returns local price records; one of them must pair the product with "0.99".
        d = send(pay, 666, pay::getLocalInfo);
        boolean priced = false;
        for (GDPayLocalInfo local : (List<GDPayLocalInfo>) d.getData().get("payLocalInfo")) {
            // |= keeps the flag true once any record has matched.
            priced |= local.getProductId().equals(product) && local.getAmount().equals("0.99");
        }
        assertTrue(priced);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GDOrderAction orders = new GDOrderAction(activity);
        // The bounds run from day 1 to day 31 of the current month, so the order just made falls
        // inside them.
        String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
        d = send(orders, 407, () -> orders.getStoreList(activity, "1", month + "-1", month + "-31"));
        assertEquals(1000, code(d));
        boolean listed = false;
        for (GDOrderInfo info : (List<GDOrderInfo>) d.getData().get("list")) {
            // The delivered order must be listed with status 1 and price 0.99.
            listed |= info.getGdOrderid().equals(gdOrder) && info.getStatus() == 1 && info.getPrice().equals("0.99");
        }
        assertTrue(listed);
    }

    @Test
    public void subscriptionsMissedOrdersAndPreRegistrationRewards() throws Exception {
        player();
        String product = "vip." + unique() + ".sub";
        GDItem sub = item(product);
        // This product comes back with pay type 1, and a one-time order (703) for it is refused
        // with 1001.
        assertEquals(1, sub.getItemPayType());
        assertEquals(1001, code(send(pay, 703, () -> pay.getOrderId(sub, null))));
        // SkuDetails of type subs, at 4990000 micros (4.99 USD), are attached before request 709
        // asks for a subscription order.
        sub.skuDetails = new SkuDetails("{\"productId\":\"" + product + "\",\"type\":\"subs\",\"price\":\"US$4.99\","
                + "\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\"}");
        GData d = send(pay, 709, () -> pay.getSubsOrderId(sub, null));
        assertEquals(1000, code(d));
        String gdOrder = (String) d.getData().get("orderId");
        // Delivery through 710 gives 499 points, following 4.99 just as 0.99 gave 99.
        d = send(pay, 710, () -> pay.subsPay(purchase(product, "GPA.s" + gdOrder), "GPA.s" + gdOrder, gdOrder, null));
        assertEquals(1000, code(d));
        assertEquals(499, d.getData().get("point"));

        String missed = "gem." + unique();
        // item() is called only for its checks on the product; no GD order is made, so the
        // purchase below has none.
        item(missed);
        String google = "GPA.m" + unique();
        // Request 711 delivers a purchase without a GD order: 1000 the first time, 2503 for the
        // same Google order again.
        assertEquals(1000, code(send(pay, 711, () -> pay.reSendCoinRequest(purchase(missed, google), missed, google, null))));
        assertEquals(2503, code(send(pay, 711, () -> pay.reSendCoinRequest(purchase(missed, google), missed, google, null))));

        String reg = "pre." + unique() + ".reg";
        String role = GDAppInfo.getInstance().getRoleInfo(ctx).getRoleId();
        // Request 712 refuses the gem product with 1001; the reg product is granted once, and the
        // same Google order "GPA.r" then gets 2503.
        assertEquals(1001, code(send(pay, 712, () -> pay.preRegRewards("1", role, purchase(missed, "GPA.r"), "GPA.r", missed, null))));
        assertEquals(1000, code(send(pay, 712, () -> pay.preRegRewards("1", role, purchase(reg, "GPA.r"), "GPA.r", reg, null))));
        assertEquals(2503, code(send(pay, 712, () -> pay.preRegRewards("1", role, purchase(reg, "GPA.r"), "GPA.r", reg, null))));
    }

    @Test
    public void voidedOrderIsOwedUntilPaidAgain() {
        player();
        String product = "gem." + unique();
        GDItem item = item(product);
        String gdOrder = order(item);
        assertEquals(1000, code(send(pay, 704, () -> pay.pay(purchase(product, "GPA.v" + gdOrder), "GPA.v" + gdOrder, gdOrder, null))));
        GDReplenishmentAction refund = new GDReplenishmentAction(ctx);
        // Request 606 reports the owed count in ct, which is 0 before anything is voided.
        assertEquals(0, send(refund, 606, refund::getRefund).getData().get("ct"));

        // Voiding the delivered order on the server makes it owed: count 1, total 0.99.
        GDServer.voidOrder(gdOrder);
        GData d = send(refund, 606, refund::getRefund);
        assertEquals(1, d.getData().get("ct"));
        assertEquals("0.99", d.getData().get("amountTotal"));
        GdReplenishmentDetailAction detail = new GdReplenishmentDetailAction(ctx);
        d = send(detail, 607, detail::getRefundList);
        // Request 607 lists the owed orders; the first is the voided one.
        GDReplenishmentListData owed = ((List<GDReplenishmentListData>) d.getData().get("list")).get(0);
        assertEquals(gdOrder, owed.getRefundGdorderid());
        // Request 608 creates a new order to pay the owed one back, and 609 pays it; afterwards ct
        // is 0 and 608 for the same owed order is refused with 1001.
        d = send(pay, 608, () -> pay.getRefundOrder(owed, null));
        assertEquals(1000, code(d));
        String again = (String) d.getData().get("orderId");
        assertEquals(1000, code(send(pay, 609, () -> pay.payRefund(purchase(product, "GPA.w" + again), "GPA.w" + again, again, null))));
        assertEquals(0, send(refund, 606, refund::getRefund).getData().get("ct"));
        assertEquals(1001, code(send(pay, 608, () -> pay.getRefundOrder(owed, null))));
    }

    /** What the pay listener heard: the result of a success, "fail " and the message of a failure. */
    private static PlatformPayListener heard(List<String> results) {
        // Successes are recorded as is and failures with a "fail " prefix, so one list holds both
        // kinds of result.
        return new PlatformPayListener() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onFail(String msg) {
                results.add("fail " + msg);
            }
        };
    }

    @Test
    public void refusedRefundPayReachesTheListener() {
        player();
        String product = "gem." + unique();
        String gdOrder = order(item(product));
        List<String> results = new ArrayList<>();
        // Nothing is owed on this order, so the server refuses paying it as a refund.
        PayRequestManager.getInstance(ctx).payRefund(purchase(product, "GPA.w" + gdOrder), "GPA.w" + gdOrder, gdOrder, heard(results));
        // until waits for the listener's first result before the list is checked.
        until(() -> !results.isEmpty());
        assertEquals(List.of("fail No such order " + gdOrder), results);
    }

    @Test
    public void payOfAnOrderNotCachedOnTheDeviceSucceeds() {
        player();
        String product = "gem." + unique();
        String gdOrder = order(item(product));
        List<String> results = new ArrayList<>();
        // Pays right after the order is made; the listener's result is JSON whose point must be 99
        // and whose state must be true.
        PayRequestManager.getInstance(ctx).pay(purchase(product, "GPA." + gdOrder), "GPA." + gdOrder, gdOrder, heard(results));
        until(() -> !results.isEmpty());
        assertEquals(99, JSON.parseObject(results.get(0)).getIntValue("point"));
        // The raw result is the assertion message, so a failure shows what the server answered.
        assertTrue(results.get(0), JSON.parseObject(results.get(0)).getBooleanValue("state"));
    }

    @Test
    public void unpaidOrderIsNotListed() {
        player();
        String gdOrder = order(item("gem." + unique()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GDOrderAction orders = new GDOrderAction(activity);
        String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
        // This time the list is requested with "0", and the unpaid order must not appear in it.
        GData d = send(orders, 407, () -> orders.getStoreList(activity, "0", month + "-1", month + "-31"));
        assertEquals(1000, code(d));
        assertTrue(((List<GDOrderInfo>) d.getData().get("list")).stream().noneMatch(info -> info.getGdOrderid().equals(gdOrder)));
    }
}
