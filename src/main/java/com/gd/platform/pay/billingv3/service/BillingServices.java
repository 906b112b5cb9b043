/*
 * Runs one Google Play purchase as an activity. It reads an item, or a replenishment record, from
 * the intent and starts a transaction. It then connects the billing client, queries the SKU, gets
 * a platform order id, caches the order locally and launches the Play purchase flow. Later steps
 * arrive as Messages on a main-looper Handler registered with PayTransactionManager, keyed by
 * arg1. Consumption and delivery can finish in either order. The mIsConsume and mIsDelivery flags
 * let whichever finishes second delete the cached order and report the result.
 */
package com.gd.platform.pay.billingv3.service;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDGooglePayDialog;
import com.gd.platform.dialog.GDLoadingTips;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.pay.billingv3.db.OrderCacheDBManager;
import com.gd.platform.pay.billingv3.dto.GDItem;
import com.gd.platform.pay.billingv3.listener.BillingConnectListener;
import com.gd.platform.pay.billingv3.listener.PayTransactionListener;
import com.gd.platform.pay.billingv3.listener.PlatformOrderListener;
import com.gd.platform.pay.billingv3.listener.PlatformPayListener;
import com.gd.platform.pay.billingv3.listener.QuerySkuDetailsListener;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.pay.billingv3.util.OrderCacheData;
import com.gd.platform.pay.billingv3.util.RePayTimeQuery;
import com.gd.platform.util.GDBillingUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDTip;
import com.gd.sdk.util.GDController;

import java.util.HashMap;

public class BillingServices extends GDBaseActivity {
    /**
     * Static, so it is shared across instances. launcherPurchase sets it and then refuses any
     * further launch until onDestroy clears it.
     */
    protected static String sCurrentProductId;
    /**
     * Static token of the latest non-pending purchase, updated in the PURCHASE branch and cleared
     * in onDestroy.
     */
    protected static String sPurchaseToken;
    /**
     * Matched against msg.arg1 in the handler; arg1 values other than these four are ignored.
     */
    protected static final int START_BILLING = 0x1;
    protected static final int PURCHASE = 0x3;
    protected static final int CONSUME = 0x4;
    protected static final int DELIVERY = 0x5;
    private BillingClientManager mBillingClientManager;
    private Handler mCurrentHandler;
    private GDLoadingTips mGDLoadingTips;
    private String mGdOrderId;
    private GDItem mGDItem;
    private Purchase mPurchase;
    /**
     * Set once the platform has confirmed delivery; tells the CONSUME branch that delivery is
     * already done.
     */
    private boolean mIsDelivery = false;
    /**
     * Set once consumption succeeds; tells the DELIVERY branch it need not consume again.
     */
    private boolean mIsConsume = false;
    /**
     * Raw JSON returned by the platform pay request, later passed unchanged to
     * PayTransactionManager.handlerCallback.
     */
    private String mPayResult;
    private String mProItemId;
    private String mExtendData;
    private GDReplenishmentListData mRefundDetailData;

    @Override
    public void init() {
        /**
         * 處理消息
         */
        mCurrentHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // arg1 selects the step; arg2 carries the consume outcome (1 means success); obj
                // carries the Purchase, the error text or the pay result, depending on the step.
                switch (msg.arg1) {
                    case START_BILLING: //開始付款
                        mBillingClientManager.connect(mBillingConnectListener);
                        break;
                    case CONSUME: //消耗
                        int isConsumeSuccess = msg.arg2;
                        if (isConsumeSuccess == 1) {
                            mIsConsume = true;
                            // Consume-first path: the item is consumed but not yet delivered, so
                            // the purchase is now sent to the platform, which answers through
                            // mPayListener.
                            if (!mIsDelivery) {
                                if (mPurchase != null) {
                                    PayRequestManager.getInstance(getActivity()).payWithPurchaseType(mGDItem.getPurchaseType(), mPurchase, mGdOrderId, mPayListener);
                                } else {
                                    GDDebug.debug(getActivity(), "mPurchase null，發貨失敗！後續由補點器發貨。");
                                    showErrorTips("Unknown Error,Please Retry Later.");
                                }
                            } else {
                                databaseDeleteOrder();
                                handleCallback();
                            }
                        } else {
                            GDDebug.debug(getActivity(), String.format("消費失敗：%s", msg.obj));
                            // Before delivery, a consume failure stops the flow with an error tip.
                            // After delivery the item is already granted, so the re-query task is
                            // started and the pay result is still reported.
                            if (!mIsDelivery) {
                                showErrorTips(String.format("Consumption Failure:%s", msg.obj));
                            } else {
                                RePayTimeQuery.getInstance(getActivity()).run();
                                handleCallback();
                            }
                        }
                        break;
                    case PURCHASE: //交易，通知交易結果
                        mPurchase = (Purchase) msg.obj;
                        // A pending purchase is neither consumed nor delivered here; the loading
                        // tip is dismissed and the re-query task is started. Confirming the tip
                        // reports failure to the game.
                        if (mPurchase.getPurchaseState() == Purchase.PurchaseState.PENDING) { //pending
                            RePayTimeQuery.getInstance(getActivity()).run();
                            mGDLoadingTips.cancel();
                            String pendingMsg = ResLoader.getString(getActivity(), "gd_gp_pay_pending");
                            new GDTip(getActivity()).setMessageStr(pendingMsg).setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
                                @Override
                                public void onPositive() {
                                    RePayTimeQuery.getInstance(getActivity()).run();
                                    PayTransactionManager.getInstance().callbackGameFail();
                                }
                            }).show();
                            break;
                        }
                        //修改購買狀態
                        OrderCacheDBManager.getInstance(getActivity()).updateByPurchase(mPurchase, mGDItem.getPurchaseType());
                        //修改現在的 TOKEN
                        sPurchaseToken = mPurchase.getPurchaseToken();
                        //先消耗後發貨
                        if (mPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && mGDItem.getConsumeType() == 0) {
                            BillingClientManager.getInstance(getActivity()).consumeWithPurchaseType(mGDItem.getPurchaseType(), mPurchase);
                        } //先發貨
                        else if (mGDItem.getConsumeType() == 1) {
                            PayRequestManager.getInstance(getActivity()).payWithPurchaseType(mGDItem.getPurchaseType(), mPurchase, mGdOrderId, mPayListener);
                        }
                        break;
                    case DELIVERY: //發貨
                        // Recorded before any consume, so the CONSUME branch that follows knows
                        // delivery is done and will report instead of paying again.
                        mIsDelivery = true;
                        mPayResult = (String) msg.obj;
                        if (!mIsConsume) {
                            if (mPurchase != null) {
                                BillingClientManager.getInstance(getActivity()).consumeWithPurchaseType(mGDItem.getPurchaseType(), mPurchase);
                            } else {
                                GDDebug.debug(getActivity(), "mPurchase null，消費失敗！後續由補點器消費。");
                                // Without a Purchase nothing can be consumed, so the platform
                                // result is reported directly.
                                PayTransactionManager.getInstance().handlerCallback(mPayResult);
                            }
                        } else {
                            databaseDeleteOrder();
                            handleCallback();
                        }
                        break;
                }
            }

        };
        PayTransactionManager.getInstance().setCurrentHandler(mCurrentHandler); //服務處理完付款成功之後回傳結果。
        mBillingClientManager = BillingClientManager.getInstance(getActivity());
        mGDLoadingTips = new GDLoadingTips(getActivity()); //加載效果
        // The intent must carry a bundle whose PROXY_INTENT_DATA entry is a HashMap;
        // PayMainServices puts the item JSON under GDGpPayItem.
        HashMap<String, Object> mapIntent = (HashMap<String, Object>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        /**
         * GPv3 接收資料
         */
        if (mapIntent.containsKey("GDGpPayItem")) {
            mGDItem = JSON.parseObject((String) mapIntent.get("GDGpPayItem"), GDItem.class);
            if (mGDItem != null && mGDItem.getExtendData() != null) {
                mExtendData = mGDItem.getExtendData();
                GDDebug.debug(getActivity(), String.format("透傳參數：\n{%s}", mExtendData));
            }
        } //補款

        if (mapIntent.containsKey("refundDetailData")) {
            mRefundDetailData = JSON.parseObject((String) mapIntent.get("refundDetailData"), GDReplenishmentListData.class);
        }
        // A replenishment record replaces any item from GDGpPayItem. itemPayType 0 and
        // purchaseType "refund" route requestSku to the refund-order branch.
        if (mRefundDetailData != null) {
            mGDItem = new GDItem();
            mGDItem.setItemPayType(0);
            mGDItem.setPurchaseType("refund");
            mGDItem.setProductid(mRefundDetailData.getProductId());
        }
        // Its listener closes this activity when the transaction ends or times out.
        PayTransactionManager.getInstance().startTransaction(getActivity(), mTransactionListener); //開始交易

        mGDLoadingTips.show(); //加載效果
    }

    /*GP連接監聽*/
    private BillingConnectListener mBillingConnectListener = new BillingConnectListener() {
        @Override
        public void onBillingConnectSuccess() {
            requestSku();
        }

        @Override
        public void onBillingConnectFail(String msg) {
            mGDLoadingTips.cancel();
            new GDGooglePayDialog(getActivity(), new GDGooglePayDialog.GDGooglePayDialogListener() {
                @Override
                public void onRetry() {
                    mGDLoadingTips.show();
                    mBillingClientManager.connect(mBillingConnectListener);
                }

                @Override
                public void onOK() {
                    mGDLoadingTips.cancel();
                    PayTransactionManager.getInstance().callbackGameFail();
                }
            }).showMsg(msg);
        }
    };

    /*平台訂單創建監聽*/
    private PlatformOrderListener mPlatformOrderListener = new PlatformOrderListener() {
        // Receives the platform order id and logs it, with a separate event type for
        // subscriptions. It then stores a local order row so an unfinished purchase can be found
        // later, and launches the Play flow with the SKU fetched earlier.
        @Override
        public void onPlatformOrder(String gdOrderId, GDItem mGDItem) {
            mGdOrderId = gdOrderId;
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("gdorderId", gdOrderId);
            eventMap.put("payItem", mGDItem);
            eventMap.put("gdOrderid",gdOrderId);
            eventMap.put("purchaseType",mGDItem.getPurchaseType());
            if(mGDItem.getPurchaseType().equals("sub")){
                PayRequestManager.getInstance(getActivity()).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GET_GD_ORDER_SUCCESS_SUBSCRIPTION, new LogModel().setData(eventMap).setGDOrder(gdOrderId));
            }else{
                PayRequestManager.getInstance(getActivity()).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GET_GD_ORDER_SUCCESS, new LogModel().setData(mExtendData).setGDOrder(gdOrderId));
            }
            OrderCacheData orderCacheData = new OrderCacheData();
            orderCacheData.setGdItemId(mGDItem.getGameItemId());
            orderCacheData.setGoogleProductId(mGDItem.getProductid());
            orderCacheData.setPurchaseType(mGDItem.getPurchaseType());
            orderCacheData.setGdOrderId(gdOrderId);
            orderCacheData.setPlatformCurrencyAmount(mGDItem.getAmount());
            // Mirrors the consume-first rule used in the PURCHASE branch: consumeType 0 is stored
            // as true.
            orderCacheData.setConsumeBeforeDelivery(mGDItem.getConsumeType() == 0);
            OrderCacheDBManager.getInstance(getActivity()).buildOrder(orderCacheData);
            launcherPurchase(mGDItem.skuDetails);
        }

        @Override
        public void onPlatformRefundOrder(String gdOrderId, GDReplenishmentListData refundDetail) {
            mGdOrderId = gdOrderId;
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("gdorderId", gdOrderId);
            eventMap.put("refundDetail", refundDetail);
            eventMap.put("gdOrderid",gdOrderId);
            eventMap.put("purchaseType","refund");
            PayRequestManager.getInstance(getActivity()).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GET_GD_ORDER_SUCCESS_REFUND, new LogModel().setData(eventMap).setGDOrder(gdOrderId));
            OrderCacheDBManager.getInstance(getActivity()).buildRefundOrder(gdOrderId, refundDetail);
            launcherPurchase(refundDetail.getSkuDetails());
        }

        @Override
        public void onPlatformOrderError(String msg) {
            showErrorTips(msg);
        }
    };

    /*付款監聽*/
    private PlatformPayListener mPayListener = new PlatformPayListener() {
        @Override
        public void onSuccess(String result) {
            JSONObject jsonObject = JSON.parseObject(result);
            Boolean state = jsonObject.getBoolean("state"); //平台付款結果

            if (state) {
                Message msg = new Message();
                msg.arg1 = DELIVERY;
                msg.obj = result;
                // The handler is nulled in onDestroy, so a reply arriving after the activity is
                // destroyed is dropped.
                if (mCurrentHandler != null) {
                    mCurrentHandler.sendMessage(msg);
                }
            } else {
                String errorMessage = jsonObject.getString("errorMessage");
                showErrorTips(errorMessage);
            }
        }

        @Override
        public void onFail(String msg) {
            showErrorTips(msg);
        }
    };

    /*支付交易監聽*/
    private PayTransactionListener mTransactionListener = new PayTransactionListener() {
        @Override
        public void onPayTransactionFinish() {
            mGDLoadingTips.cancel();
            finish();
            GDController.getInstance().handlerResult(30, null);
        }

        @Override
        public void onPayTransactionTimeError() {
            mGDLoadingTips.cancel();
            RePayTimeQuery.getInstance(getActivity()).run();
            finish();
            GDController.getInstance().handlerResult(30, null);
        }
    };

    /*請求商品詳細資訊*/
    private void requestSku() {
        mBillingClientManager.querySkuDetails(mGDItem.getProductid(), mGDItem.getItemPayType(), new QuerySkuDetailsListener() {
            @Override
            public void onResponse(SkuDetails skuDetails) {
                if(skuDetails != null) {
                    mGDItem.skuDetails = skuDetails;
                    mGDItem.priceCurrencyCode = skuDetails.getPriceCurrencyCode();
                    mGDItem.priceAmountMicros = "" + skuDetails.getPriceAmountMicros();
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("gpitems", mGDItem);
                    eventMap.put("skuDetails", skuDetails);
                    PayRequestManager.getInstance(getActivity()).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GET_GP_ITEM_LIST_SUCCESS, new LogModel().setData(eventMap));
                    // itemPayType 1 is a subscription. Otherwise purchaseType "refund" means a
                    // replenishment. Everything else becomes a one-time "purchase", overwriting
                    // any earlier purchaseType.
                    if (mGDItem.getItemPayType() == 1) {
                        mGDItem.setPurchaseType("sub");
                        PayRequestManager.getInstance(getActivity()).geSubOrder(mGDItem, mPlatformOrderListener);
                    } else if (mGDItem.getPurchaseType() != null && mGDItem.getPurchaseType().equals("refund")) {
                        mRefundDetailData.setSkuDetails(mGDItem.skuDetails);
                        PayRequestManager.getInstance(getActivity()).getRefundOrder(mRefundDetailData, mPlatformOrderListener);
                    } else {
                        mGDItem.setPurchaseType("purchase");
                        PayRequestManager.getInstance(getActivity()).getPurchaseOrder(mGDItem, mPlatformOrderListener);
                    }
                } else {
                    // A null SkuDetails means Play has no such product; the product id fills the
                    // message template.
                    String msg = String.format(ResLoader.getString(getActivity(), "gd_gp_pay_list_error_text"), mGDItem.getProductid());
                    showErrorTips(msg);
                }
            }

            @Override
            public void onError(int responseCode) {
                showErrorTips("querySkuDetailsAsync error:" + GDBillingUtil.getBillingResponseMessageWithCode(responseCode));
            }
        });
    }

    /*請求 GP 定單*/
    private void launcherPurchase(SkuDetails mSkuDetails) {
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(getActivity());
        if (sCurrentProductId != null) {
            return;
        } //重複購買的處理。
        sCurrentProductId = mSkuDetails.getSku();
        mBillingClientManager.launcherPurchase(getActivity(), user.getUserid(), mSkuDetails); //支付參數的產生 用戶ID、商品性狀
    }

    @Override
    public void showParamsError(String text, int code) {
        String msg = text + " code:" + code;
        new GDTip(getActivity()).setMessageStr(msg).setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
            @Override
            public void onPositive() {
                finish();
            }
        }).show();
    }

    /**
     * 展示消息
     *
     * @param msg 消息
     */
    public void showErrorTips(String msg) {
        new GDTip(getActivity()).setMessageStr(msg).setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
            @Override
            public void onPositive() {
                RePayTimeQuery.getInstance(getActivity()).run(); //訂單詢問 開始
                PayTransactionManager.getInstance().callbackGameFail();
            }
        }).show();
    }

    /**
     * 刪除數據庫中訂單
     */
    private void databaseDeleteOrder() {
        if (mPurchase != null) {
            OrderCacheDBManager.getInstance(getActivity()).deleteByGoogleOrderId(mPurchase.getOrderId());
        }
    }

    /*進行支付結果回調*/
    private void handleCallback() {
        if (mPayResult != null) {
            PayTransactionManager.getInstance().handlerCallback(mPayResult);
        } else {
            GDDebug.debug(getActivity(), "mPayResult Null，回調失敗，結束儲值流程。");
            PayTransactionManager.getInstance().callbackGameFail();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onDestroy() {
        mCurrentHandler = null;
        sCurrentProductId = null;
        sPurchaseToken = null;
        mBillingConnectListener = null;
        mPlatformOrderListener = null;
        mPayListener = null;
        mTransactionListener = null;
        super.onDestroy();
    }

}
