// Stand-in for Google Play Billing 7.x (not served here). It answers unpaid: it connects, owns no
// purchases, gives every product asked for at one price, and answers a purchase flow with
// USER_CANCELED. Callbacks come on the main looper, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class BillingClient {
    /**
     * Never set by the program, so every purchase flow is cancelled. Only a test may set it, to
     * turn the product of a flow into a paid purchase that the account then owns.
     */
    public static Function<SkuDetails, Purchase> checkout;

    /** Purchases the account owns (all clients share the account), with their product type. */
    private static final Map<Purchase, String> OWNED = new LinkedHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Here ready turns true at once, before the setup callback runs, and never turns false, so
     * onBillingServiceDisconnected is never called. The library connects asynchronously and can
     * lose its service connection.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /**
     * Answers OK even if startConnection was never called, as do the other calls here. The library
     * answers SERVICE_DISCONNECTED when it is not connected.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            try {
                list.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.type
                        + "\",\"price\":\"US$0.99\",\"priceAmountMicros\":990000,"
                        + "\"priceCurrencyCode\":\"USD\"}"));
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(sku, e);
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = checkout == null ? null : checkout.apply(params.skuDetails);
        if (purchase == null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED), null));
        } else {
            synchronized (OWNED) {
                OWNED.put(purchase, params.skuDetails.getType());
            }
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.OK), list));
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (OWNED) {
            Iterator<Map.Entry<Purchase, String>> it = OWNED.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Purchase, String> e = it.next();
                if (SkuType.INAPP.equals(e.getValue())
                        && e.getKey().getPurchaseToken().equals(params.purchaseToken)) {
                    it.remove();
                    code = BillingResponseCode.OK;
                }
            }
        }
        BillingResult result = result(code);
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (OWNED) {
            for (Purchase purchase : OWNED.keySet()) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                    code = BillingResponseCode.OK;
                }
            }
        }
        BillingResult result = result(code);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> list = new ArrayList<>();
        synchronized (OWNED) {
            for (Map.Entry<Purchase, String> e : OWNED.entrySet()) {
                if (e.getValue().equals(skuType)) {
                    list.add(e.getKey());
                }
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        @Deprecated
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no checks, even with no listener and no enablePendingPurchases call. The
         * library's build throws if either is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
