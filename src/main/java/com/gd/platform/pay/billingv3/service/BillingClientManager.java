/*
 * Wraps one shared Google Play BillingClient for the payment module: it connects, looks up a
 * single product's details, starts the purchase flow, and finishes purchases by consuming one-time
 * items or acknowledging subscriptions. Purchase results from Play reach PayTransactionManager
 * through the listener built in the constructor. Consume and acknowledge results go to two
 * response listeners. These mark the cached order consumed in OrderCacheDBManager, log an event
 * through PayRequestManager, and report back through handlerConsumedToken. Each method works on
 * the same client, which connect starts when it is not ready.
 */
package com.gd.platform.pay.billingv3.service;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.pay.billingv3.db.OrderCacheDBManager;
import com.gd.platform.pay.billingv3.listener.BillingConnectListener;
import com.gd.platform.pay.billingv3.listener.QuerySkuDetailsListener;
import com.gd.platform.pay.billingv3.listener.SubResponseListener;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.pay.billingv3.util.OrderCacheData;
import com.gd.platform.util.GDBillingUtil;
import com.gd.platform.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillingClientManager {

    /**
     * Created on the first getInstance call and reused after that, so every caller shares one
     * BillingClient and its listeners.
     */
    private static BillingClientManager billingclientManager;

    /**
     * Passes the application context so the singleton keeps no Activity alive; once the instance
     * exists, the context given in later calls is ignored.
     */
    protected static BillingClientManager getInstance(Context context) {
        if (billingclientManager == null) {
            billingclientManager = new BillingClientManager(context.getApplicationContext());
        }
        return billingclientManager;
    }

    private final Context mContext;
    private final BillingClient mBillingClient;

    /**
     * Builds the client once; pending purchases are enabled for one-time products, and every
     * purchase update, including cancels and errors, goes to PayTransactionManager with the raw
     * response code.
     */
    private BillingClientManager(Context context) {
        this.mContext = context.getApplicationContext();
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // Play can deliver a null list on failure or cancel, so the logged size falls back
                // to 0 and the null list is passed on unchanged.
                GDDebug.debug(mContext, String.format("储值状态更新：%s，list.size={%d}",
                        GDBillingUtil.getBillingResponseMessageWithCode(billingResult.getResponseCode()),
                        list != null ? list.size() : 0));
                PayTransactionManager.getInstance().handlerPurchaseResult(mContext, billingResult.getResponseCode(), list);
            }
        };

        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts().build())
                .setListener(purchasesUpdatedListener)
                .build();
    }

    /**
     * A null listener is allowed; when the client is already ready, success is reported at once
     * and no new connection is started.
     */
    protected void connect(BillingConnectListener billingConnectListener) {
        if (mBillingClient.isReady()) {
            if (billingConnectListener != null) {
                billingConnectListener.onBillingConnectSuccess();
            }
            return;
        }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any code other than OK is reported as a failure, with its readable message
                // attached for the caller.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (null != billingConnectListener)
                        billingConnectListener.onBillingConnectSuccess();
                } else {
                    if (null != billingConnectListener)
                        billingConnectListener.onBillingConnectFail("Billing Connect Fail! Code:" + GDBillingUtil.getBillingResponseMessageWithCode(billingResult.getResponseCode()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (null != billingConnectListener)
                    billingConnectListener.onBillingConnectFail("Billing Service Disconnected!");
            }
        });
    }

    /**
     * Queries exactly one product: itemPayType 1 looks it up as a subscription, and any other
     * value, such as 0 or 2, looks it up as an in-app item.
     */
    protected void querySkuDetails(String productId, int itemPayType, QuerySkuDetailsListener listener) {
        final List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        if (itemPayType == 1) {
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        } else {
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        }
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        GDDebug.debug(mContext, "onSkuDetailsResponseCode:" + GDBillingUtil.getBillingResponseMessageWithCode(billingResult.getResponseCode()));
                        // Only OK with a non-null list counts as an answer; any other case passes
                        // the raw response code to onError instead.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            GDDebug.debug(mContext, "skuDetailsList:" + skuDetailsList.size());
                            SkuDetails mSkuDetails = null;
                            // The match ignores case, and if no returned entry matches productId,
                            // onResponse receives null, so the listener must handle a null
                            // SkuDetails.
                            for (SkuDetails s : skuDetailsList) {
                                if (s.getSku().equalsIgnoreCase(productId)) {
                                    mSkuDetails = s;
                                    break;
                                }
                            }
                            listener.onResponse(mSkuDetails);
                        } else {
                            listener.onError(billingResult.getResponseCode());
                        }
                    }
                });
    }

    /**
     * The account id sent to Play is the MD5.getMD5 value of the user id rather than the id
     * itself; the outcome arrives later in onPurchasesUpdated, not from this call.
     */
    protected void launcherPurchase(Activity activity, String userid, SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(MD5.getMD5(userid))
                .setIsOfferPersonalized(true)
                .build();
        mBillingClient.launchBillingFlow(activity, flowParams);
    }

    /**
     * purchaseType must not be null; "sub" leads to an acknowledge, and any other value, such as
     * "purchase", leads to a consume.
     */
    protected void consumeWithPurchaseType(String purchaseType, com.android.billingclient.api.Purchase purchase) {
        if (purchaseType.equals("sub")) {
            // A subscription that is already acknowledged skips the Play call: the cached order is
            // marked consumed and success is reported at once with a null message.
            if (!purchase.isAcknowledged()) {
                subConsume(purchase.getPurchaseToken());
            } else {
                OrderCacheDBManager.getInstance(mContext).updateConsumeStatusByPurchaseToken(purchase.getPurchaseToken());
                PayTransactionManager.getInstance().handlerConsumedToken(mContext, true, null, purchase.getPurchaseToken());
            }
        } else {
            consume(purchase.getPurchaseToken());
        }
    }

    protected void consume(String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        mBillingClient.consumeAsync(consumeParams, mConsumeResponseListener);
    }

    protected void subConsume(String purchaseToken) {
        new SubConsume(purchaseToken, subResponseListener);
    }

    /**
     * Handles acknowledge results for subscriptions. OK and ITEM_NOT_OWNED both count as success,
     * since in both cases the token needs no further work; the subscription event is logged only
     * when a cached order exists for the token.
     */
    private final SubResponseListener subResponseListener = new SubResponseListener() {
        @Override
        public void onSubResponse(BillingResult billingResult, String purchaseToken) {
            int code = billingResult.getResponseCode();
            String message = GDBillingUtil.getBillingResponseMessageWithCode(code);
            GDDebug.debug(mContext, String.format("訂閱消費回調：code={%s},\ntoken={%s}", message, purchaseToken));
            boolean isSuccess = (code == BillingClient.BillingResponseCode.OK || code == BillingClient.BillingResponseCode.ITEM_NOT_OWNED);
            if (isSuccess) {
                OrderCacheData orderCacheData = OrderCacheDBManager.getInstance(mContext).queryByPurchaseToken(purchaseToken);
                if (orderCacheData != null) {
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("purchaseToken", purchaseToken);
                    eventMap.put("orderCacheData", orderCacheData);
                    PayRequestManager.getInstance(mContext).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CONSUME_SUBSCRIPTION, new LogModel().setData(eventMap));
                }
                // Marks the order consumed on every success, even when no cached order was found
                // for logging.
                OrderCacheDBManager.getInstance(mContext).updateConsumeStatusByPurchaseToken(purchaseToken);
            }
            // Runs on success and failure alike, so PayTransactionManager always learns the
            // outcome for this token.
            PayTransactionManager.getInstance()
                    .handlerConsumedToken(mContext, isSuccess, message, purchaseToken);
        }
    };

    /**
     * 消費回調
     */
    private final ConsumeResponseListener mConsumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            int code = billingResult.getResponseCode();
            String message = GDBillingUtil.getBillingResponseMessageWithCode(code);
            GDDebug.debug(mContext, String.format("消费回调：code={%s},\ntoken={%s}", message, purchaseToken));
            boolean isSuccess = (code == BillingClient.BillingResponseCode.OK || code == BillingClient.BillingResponseCode.ITEM_NOT_OWNED);
            if (isSuccess) {
                OrderCacheDBManager.getInstance(mContext).updateConsumeStatusByPurchaseToken(purchaseToken);
                OrderCacheData orderCacheData = OrderCacheDBManager.getInstance(mContext).queryByPurchaseToken(purchaseToken);
                if (orderCacheData != null) {
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("purchaseToken", purchaseToken);
                    eventMap.put("orderCacheData", orderCacheData);
                    // The logged event depends on the cached order's purchase type: "purchase"
                    // logs the normal consume-success event, and any other type, for example a
                    // replenished order, logs the replenishment event.
                    if (orderCacheData.getPurchaseType().equals("purchase")) {
                        PayRequestManager.getInstance(mContext).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GD_CONSUME_SUCCESS, new LogModel().setData(eventMap));
                    } else {
                        PayRequestManager.getInstance(mContext).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_REPLENISHMENT_CONSUME_SUCCESS, new LogModel().setData(eventMap));
                    }
                }
            }
            PayTransactionManager.getInstance()
                    .handlerConsumedToken(mContext, isSuccess, message, purchaseToken);
        }
    };

    /**
     * skuType is passed straight to Play, and the result and list are handed to the listener
     * unchanged.
     */
    protected void queryPurchasesAsync(String skuType, QueryPurchaseListener listener) {
        mBillingClient.queryPurchasesAsync(skuType, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<com.android.billingclient.api.Purchase> list) {
                listener.onResult(billingResult, list);
            }
        });
    }

    /**
     * All the work happens in the constructor: creating an instance sends the acknowledge request,
     * and the instance itself is not kept.
     */
    private class SubConsume {
        SubConsume(String purchaseToken, final SubResponseListener subResponseListener) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    // The acknowledge response carries no token, so the token captured from the
                    // constructor is passed on with the result.
                    subResponseListener.onSubResponse(billingResult, purchaseToken);
                }
            };
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        }
    }

    /**
     * Callback for queryPurchasesAsync that receives Play's result and purchase list exactly as
     * Play returned them.
     */
    interface QueryPurchaseListener {

        /**
         * 回应结果
         */
        void onResult(BillingResult billingResult, List<Purchase> list);

    }

}
