/*
 * Recovers Google Play purchases that were not fully processed. A query calls delete3day on the
 * order cache, connects the billing client, then asks for in-app and subscription purchases and
 * writes them into the cache by type. Once both answers have reached the main thread, it tells
 * PayTransactionManager the query is over and replays the cache, consuming rows not yet consumed
 * and resending consumed rows to the server through PayRequestManager. handlerPurchase takes fresh
 * purchase lists, sorts them into points, pre-registration, subscription and regular purchases,
 * hands the first two to any stored listeners, and ends with the same cache replay.
 */
package com.gd.platform.pay.billingv3.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.pay.billingv3.db.OrderCacheDBManager;
import com.gd.platform.pay.billingv3.listener.BillingConnectListener;
import com.gd.platform.pay.billingv3.listener.GooglePointsQueryListener;
import com.gd.platform.pay.billingv3.listener.GoogleRegisterQueryListener;
import com.gd.platform.pay.billingv3.util.OrderCacheData;
import com.gd.platform.pay.billingv3.util.RePayTimeQuery;
import com.gd.platform.util.GDBillingUtil;
import com.gd.platform.util.GDLog;

import java.util.ArrayList;
import java.util.List;

public class PayMissManager implements BillingConnectListener {

    /**
     * Shared instance built on the first getInstance call; it keeps only the application context.
     */
    private static PayMissManager payMissManager;
    private final Context mContext;
    private final BillingClientManager mBillingClientManager;

    /**
     * Only the first caller's context is used; later calls return the same object whatever context
     * they pass.
     */
    public static PayMissManager getInstance(Context context) {
        if (payMissManager == null) {
            payMissManager = new PayMissManager(context.getApplicationContext());
        }
        return payMissManager;
    }

    /**
     * Static shortcut that starts a full query on the shared instance.
     */
    public static void payMiss(Context context) {
        getInstance(context).query();
    }

    private PayMissManager(Context context) {
        mContext = context.getApplicationContext();
        mBillingClientManager = BillingClientManager.getInstance(mContext);
    }

    /**
     * Nothing in this class clears it, so once set it also receives the points results of any
     * later handlerPurchase call.
     */
    private GooglePointsQueryListener googlePointsQueryListener;

    /**
     * The listener is stored before the query, but it is only called from handlerPurchase, not
     * from the query path.
     */
    public void queryAwardPoints(GooglePointsQueryListener googlePointsQueryListener) {
        this.googlePointsQueryListener = googlePointsQueryListener;
        query();
    }

    private GoogleRegisterQueryListener googleRegisterQueryListener;

    public void queryAwardRegister(GoogleRegisterQueryListener googleRegisterQueryListener) {
        this.googleRegisterQueryListener = googleRegisterQueryListener;
        query();
    }

    /**
     * Cache cleanup runs before connecting, so rows it removes are never replayed; the flow
     * continues in onBillingConnectSuccess or onBillingConnectFail.
     */
    public void query() {
        GDLog.log("-----query----");
        //删除无用的OrderCacheData
        OrderCacheDBManager.getInstance(mContext).delete3day();
        mBillingClientManager.connect(this);
    }

    @Override
    public void onBillingConnectSuccess() {
        //两次查询（inapp和subs）都返回后再处理缓存订单
        Handler handler = new Handler(Looper.getMainLooper()) {
            // Counts finished queries on this one Handler, so each successful connect starts again
            // from zero.
            int count = 0;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    count++;
                }
                // Replays only on exactly the second message: in-app done gives count 1, subs done
                // gives count 2 and the replay runs once; a third message would make 3 and not
                // replay.
                if (count == 2) {
                    PayTransactionManager.getInstance().payMissQueryFinish();
                    payMissCache();
                }
            }
        };
            //查询用户账户下的Purchases信息
            mBillingClientManager.queryPurchasesAsync(BillingClient.ProductType.INAPP, (purchasesResult, inAppList) -> {
                GDLog.log("query inApp purchasesResult.getResponseCode():" + GDBillingUtil.getBillingResponseMessageWithCode(purchasesResult.getResponseCode()));
                if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (inAppList != null && !inAppList.isEmpty()) {
                        //遍历InApp
                        GDLog.log(String.format("inAppList.size={%s}", inAppList.size()));
                        for (Purchase purchase : inAppList) {
                            // Only the first product id decides the type: ".reg" is skipped,
                            // ".rew" is cached as "points", anything else as "purchase".
                            if (purchase.getProducts().get(0).endsWith(".reg")) {
                                //预注册商品不在此处理
                            } else if (purchase.getProducts().get(0).endsWith(".rew")) {
                                OrderCacheDBManager.getInstance(mContext).updateByPurchase(purchase, "points");
                            } else {
                                OrderCacheDBManager.getInstance(mContext).updateByPurchase(purchase, "purchase");
                            }
                        }
                    }
                }
                // Sent whatever the response code, so a failed query still counts toward the two
                // and cannot hold back the replay.
                handler.obtainMessage(1).sendToTarget();
            });

            //查询用户账户下的Purchases_sub信息
            mBillingClientManager.queryPurchasesAsync(BillingClient.ProductType.SUBS, (purchaseResult, subList) -> {
                GDLog.log("query subs purchasesResult.getResponseCode():" + GDBillingUtil.getBillingResponseMessageWithCode(purchaseResult.getResponseCode()));
                if (purchaseResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (subList != null && !subList.isEmpty()) {
                        GDLog.log(String.format("subList.size={%s}", subList.size()));
                        //遍历Subs
                        for (Purchase purchase : subList) {
                            // Already acknowledged subscriptions are not cached again; only
                            // unacknowledged ones are stored as "sub".
                            if(!purchase.isAcknowledged())
                                OrderCacheDBManager.getInstance(mContext).updateByPurchase(purchase, "sub");
                        }
                    }
                }
                handler.obtainMessage(1).sendToTarget();
            });
    }

    @Override
    public void onBillingConnectFail(String message) {
        GDLog.log("---PayMissManager--onBillingConnectFail-----" + message);
        // The transaction manager is still told the query ended, but no cache replay runs on this
        // path.
        PayTransactionManager.getInstance().payMissQueryFinish();
    }

    public void handlerPurchase(List<Purchase> purchaseList) {
        List<Purchase> rewList = new ArrayList<>();
        List<Purchase> registerList = new ArrayList<>();
        for (Purchase purchase : purchaseList) {
            GDDebug.debug(mContext,"handlerPurchase:"+ JSON.toJSONString(purchase));
            // Any state other than PURCHASED starts RePayTimeQuery once for each such purchase,
            // and that purchase is neither cached nor consumed here.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                //未完成购买（如pending）时，启动重新查询
                RePayTimeQuery.getInstance(mContext).run();
                continue;
            }
            // Only the first SKU is read; the suffixes ".sub", ".rew" and ".reg" pick the branch,
            // and anything else is treated as a regular item.
            String sku = purchase.getSkus().get(0);
            if (sku.endsWith(".sub")) {
                GDLog.log("purchase.isAcknowledged():" + purchase.isAcknowledged());
                if (!purchase.isAcknowledged()) {
                    //保存sub信息
                    OrderCacheDBManager.getInstance(mContext).updateByPurchase(purchase, "sub");
                    //sub确认
                    mBillingClientManager.subConsume(purchase.getPurchaseToken());
                }
            } else {
                if (sku.endsWith(".rew")) {
                    // ".rew" and ".reg" purchases are not cached or consumed in this method; they
                    // are only handed to the listeners below.
                    rewList.add(purchase);
                } else if (sku.endsWith(".reg")) {
                    registerList.add(purchase);
                } else {
                    //某些游戏需要按照非消耗品处理商品,改成当作sub处理
                    if(GDAppInfo.getInstance().getGameCode(mContext).equalsIgnoreCase("GDTH") && (purchase.getSkus().get(0).equalsIgnoreCase("gdth_g168_new")
                    || purchase.getSkus().get(0).equalsIgnoreCase("gdth_g170_new"))){
                        GDLog.log("purchase.isAcknowledged():" + purchase.isAcknowledged());
                        if (!purchase.isAcknowledged()) {
                            //保存sub信息
                            OrderCacheDBManager.getInstance(mContext).updateByPurchase(purchase, "sub");
                            //sub确认
                            consumeSub(purchase.getPurchaseToken());
                        }
                    }else {
                        // The row is written as "purchase" before consume is called, so
                        // payMissCache still has a row to retry if consumption does not finish.
                        OrderCacheDBManager.getInstance(mContext).updateByPurchase(purchase, "purchase");
                        //inapp消耗
                        mBillingClientManager.consume(purchase.getPurchaseToken());
                    }
                }
            }
        }
        // Called only when a listener is set and at least one points purchase was found in this
        // list.
        if (googlePointsQueryListener != null && !rewList.isEmpty()) {
            //返回点数商品的订单
            googlePointsQueryListener.onPointsQuery(rewList);
        }
        if (googleRegisterQueryListener != null && !registerList.isEmpty()) {
            //返回Google预注册商品的订单
            googleRegisterQueryListener.onRegisterQuery(registerList);
        }
        //订单处理
        payMissCache();
    }

    /**
     * Same subConsume call that the ".sub" branch makes directly.
     */
    private void consumeSub(String purchaseToken) {
        mBillingClientManager.subConsume(purchaseToken);
    }

    /**
     * Each cached row is handled by its consume flag, gdOrderId and purchase type; every request
     * here passes a null listener, so results are handled only inside PayRequestManager.
     */
    public void payMissCache() {
        List<OrderCacheData> ordersCacheData = OrderCacheDBManager.getInstance(mContext).queryAll();
        int size = ordersCacheData.size();
        for (int i = 0; i < size; i++) {
            OrderCacheData orderCacheData = ordersCacheData.get(i);
            GDDebug.debug(mContext,String.format("payMissCache,共%d個orderCacheData，第%d個:\n%s", ordersCacheData.size(), i+1, orderCacheData));
            // For example, a consumed "purchase" row with gdOrderId "A" goes to reSendCoinRequest
            // with "A", while a consumed "sub" row without a gdOrderId sends nothing.
            if (orderCacheData.isConsumeSuccess()) {
                //orderCacheData.isConsumeSuccess(true)，代表已消耗过订单了
                if (TextUtils.isEmpty(orderCacheData.getGdOrderId())) {
                    //gdOrderId为空，非sub订单重新发送请求
                    if(!orderCacheData.getPurchaseType().equals("sub"))
                        PayRequestManager.getInstance(mContext).reSendCoinRequest(orderCacheData.getOriginalJson(), orderCacheData.getGoogleProductId(), orderCacheData.getGoogleOrderId(), null);
                } else {
                    //gdOrderId不为空，按购买类型继续发送请求
                    if (orderCacheData.getPurchaseType().equals("sub")){
                        // Sent as a 710 request; with no listener, its result only updates the
                        // cache in PayRequestManager.
                        PayRequestManager.getInstance(mContext).subPay(orderCacheData.getOriginalJson(), orderCacheData.getGoogleOrderId(), orderCacheData.getGdOrderId(), null);
                    }else if (orderCacheData.getPurchaseType().equals("refund")){
                        PayRequestManager.getInstance(mContext).payRefund(orderCacheData.getOriginalJson(), orderCacheData.getGoogleOrderId(), orderCacheData.getGdOrderId(), null);
                    }
                    else {
                        PayRequestManager.getInstance(mContext).reSendCoinRequest(orderCacheData.getOriginalJson(), orderCacheData.getGoogleProductId(), orderCacheData.getGoogleOrderId(), orderCacheData.getGdOrderId());
                    }
                }
            } else {
                //orderCacheData.isConsumeSuccess(false)，代表还未消耗订单
                if (orderCacheData.getPurchaseType().equals("sub")) {
                    // Rows of every type other than "sub", including "refund", go through the
                    // in-app consume call.
                    mBillingClientManager.subConsume(orderCacheData.getPurchaseToken());
                } else {
                    mBillingClientManager.consume(orderCacheData.getPurchaseToken());
                }
            }
        }
    }

}
