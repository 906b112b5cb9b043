/*
 * Coordinates one purchase transaction through a lazily created shared instance. startTransaction
 * records the listener, restarts a one-second countdown on timeHandler, stops RePayTimeQuery and
 * asks PayMissManager to query. Billing results then arrive through handlerPurchaseResult and
 * handlerConsumedToken. These forward Messages to the handler stored by setCurrentHandler (arg1 1
 * after the missed-payment query, 3 for a matching purchase, 4 for a consume result) or pass the
 * rest to PayMissManager. Results for the game go to GDController with code 3 through
 * handlerCallback, which then calls finishTransaction to cancel the countdown and notify the
 * listener. setCurrentHandler has to run before results arrive, or those messages are dropped or
 * only logged.
 */
package com.gd.platform.pay.billingv3.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.pay.billingv3.listener.PayTransactionListener;
import com.gd.platform.pay.billingv3.listener.RefundCallbackListener;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.pay.billingv3.util.RePayTimeQuery;
import com.gd.platform.util.GDLog;
import com.gd.sdk.util.GDController;

import java.util.HashMap;
import java.util.List;

public class PayTransactionManager {
    private static PayTransactionManager payTransactionManager;

    /**
     * Created with no Looper argument, so countdown ticks run on the Looper of the thread that
     * first builds the instance.
     */
    private final Handler timeHandler = new Handler();
    private Handler mBillingServicesHandler;
    private PayTransactionListener payTransactionListener;
    /**
     * The countdown task that is currently posted, kept so a restart or finishTransaction can
     * remove it.
     */
    private Runnable runnable;
    /**
     * Seconds left on the countdown; each startTransaction resets it to 180 and each tick takes
     * one off.
     */
    private int time = 180;
    private RefundCallbackListener refundCallbackListener;


    private PayTransactionManager() {
    }

    public static PayTransactionManager getInstance() {
        if (payTransactionManager == null) {
            payTransactionManager = new PayTransactionManager();
        }
        return payTransactionManager;
    }

    protected void setCurrentHandler(Handler currentHandler) {
        this.mBillingServicesHandler = currentHandler;
    }


    protected void startTransaction(Activity activity, final PayTransactionListener payTransactionListener) {
        this.payTransactionListener = payTransactionListener;
        // Removes the previous transaction's countdown before resetting, so it does not keep
        // ticking alongside the new one.
        timeHandler.removeCallbacks(runnable);
        time = 180;
        runnable = new Runnable() {
            @Override
            public void run() {
                // The first tick runs 1 s after start with time 180. The tick at 180 s brings time
                // to 0 and posts again, and the tick at 181 s reports the timeout. The listener
                // notified is the one passed to this call, not the field.
                if (time > 0) {
                    time--;
                    timeHandler.postDelayed(this, 1000);
                } else {
                    timeHandler.removeCallbacks(runnable);
                    runnable = null;
                    if (payTransactionListener != null) {
                        payTransactionListener.onPayTransactionTimeError();
                    }
                }
            }
        };

        timeHandler.postDelayed(runnable, 1000);

        RePayTimeQuery.getInstance(activity).stop();

        PayMissManager.getInstance(activity).query();
    }

    private void finishTransaction() {
        timeHandler.removeCallbacks(runnable);
        if (payTransactionListener != null) {
            payTransactionListener.onPayTransactionFinish();
        }
    }

    protected void payMissQueryFinish() {
        if (mBillingServicesHandler != null) {
            Message msg = new Message();
            msg.arg1 = 1;
            mBillingServicesHandler.sendMessage(msg);
        } else {
            GDLog.log("payMissQueryFinish,mBillingServicesHandler null.");
        }
    }



    protected void rePayTimeCallback() {
        if (payTransactionListener != null) {
            payTransactionListener.onPayTransactionTimeError();
        }
    }

    /**
     * Reports a failed purchase to the game as {"state":false,"point":0} and ends the transaction
     * through handlerCallback.
     */
    protected void callbackGameFail() {
        GDLog.log("----callbackGameFail-----");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", false);
        jsonObject.put("point", 0);
        String json = jsonObject.toJSONString();
        handlerCallback(json);
    }

    protected void handlerCallback(String json) {
        int code = 3;
        GDLog.log("handlerCallback code:" + code + " json:" + json);
        GDController.getInstance().handlerResult(code, json);
        finishTransaction();
    }



    /**
     * Cancels the countdown and notifies the transaction listener before it tells the refund
     * listener.
     */
    protected void handlerRefundCallback() {
        finishTransaction();
        if(refundCallbackListener!=null) {
            refundCallbackListener.onPayRequestResult();
        }
    }

    public void setRefundCallbackListener(RefundCallbackListener refundCallbackListener) {
        this.refundCallbackListener = refundCallbackListener;
    }

    /**
     * 处理结果
     *
     * @param context                  Context
     * @param billingResultResponseCode 支付结果
     * @param purchases                订单列表
     */
    public void handlerPurchaseResult(Context context, int billingResultResponseCode, List<Purchase> purchases) {
        // An OK code with a null or empty list falls through to the final else and is reported as
        // a timeout error, not as a failure.
        if (billingResultResponseCode == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            Purchase currentPurchase = null;
            for (Purchase purchase : purchases) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("purchase", JSON.toJSONString(purchase));
                data.put("purchaseState", purchase.getPurchaseState());
                PayRequestManager.getInstance(context).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_PURCHASE_SUCCESS, new LogModel().setData(data).setGPOrder(purchase.getOrderId()));

                // Only a purchase whose first SKU equals BillingServices.sCurrentProductId goes to
                // the billing handler as arg1 3. It becomes currentPurchase only when the handler
                // exists, so without a handler it stays in the list for PayMissManager.
                if (purchase.getSkus().get(0).equals(BillingServices.sCurrentProductId)) {
                    if (mBillingServicesHandler != null) {
                        Message msg = new Message();
                        msg.arg1 = 3;
                        msg.obj = purchase;
                        mBillingServicesHandler.sendMessage(msg);
                        currentPurchase = purchase;
                    }
                }
            }
            // Removes only the last matching purchase from the caller's own list. Everything left,
            // including other products, goes to PayMissManager.
            if (currentPurchase != null) {
                purchases.remove(currentPurchase);
            }
            if (!purchases.isEmpty()) {
                PayMissManager.getInstance(context).handlerPurchase(purchases);
            }
        } else if (billingResultResponseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            callbackGameFail();
        } else if (billingResultResponseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            callbackGameFail();
        } else {
            PayTransactionManager.getInstance().rePayTimeCallback();
        }
    }

    /**
     * 处理消耗结果
     *
     * @param context          Context
     * @param isConsumedSuccess 结果
     * @param responseMsg      错误信息
     * @param purchaseToken    Token
     */
    public void handlerConsumedToken(Context context, boolean isConsumedSuccess, String responseMsg, String purchaseToken) {
        // purchaseToken must be non-null. A consume result for BillingServices.sPurchaseToken goes
        // to the handler as arg1 4, with arg2 1 on success, or 0 plus the error text in obj. Any
        // other token, or a missing handler, only triggers payMissCache after a successful
        // consume.
        if (mBillingServicesHandler != null && purchaseToken.equals(BillingServices.sPurchaseToken)) {
            Message msg = new Message();
            msg.arg1 = 4;
            if (isConsumedSuccess) {
                msg.arg2 = 1;
            } else {
                msg.arg2 = 0;
                msg.obj = responseMsg;
            }
            mBillingServicesHandler.sendMessage(msg);
        } else {
            if (isConsumedSuccess) {
                PayMissManager.getInstance(context).payMissCache();
            }
        }
    }
}
