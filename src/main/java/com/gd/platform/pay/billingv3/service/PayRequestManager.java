/*
 * Front for payment server requests: each public method forwards to a PayRequestAction that this
 * object observes, and every finished request comes back through update as a GData. Successful
 * responses are routed by request type and their "code" field to the listener stored in the
 * request's trans data, and the pay, refund-pay and resend paths also update or delete order cache
 * rows found by Google order id. Request types are 405 item data, 608 refund order, 703 and 709
 * order ids, 609 refund pay, 704 and 710 pay, 711 resend and 712 pre-registration reward. Failed
 * requests report only to the listener, with no cache changes. The refund-pay and resend paths
 * finish with a "replenishment_action" broadcast.
 */
package com.gd.platform.pay.billingv3.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.Purchase;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.pay.billingv3.action.PayRequestAction;
import com.gd.platform.pay.billingv3.db.OrderCacheDBManager;
import com.gd.platform.pay.billingv3.dto.GDItem;
import com.gd.platform.pay.billingv3.listener.PlatformItemListener;
import com.gd.platform.pay.billingv3.listener.PlatformOrderListener;
import com.gd.platform.pay.billingv3.listener.PlatformPayListener;
import com.gd.platform.pay.billingv3.listener.PlatformPreRegistrationRewardsListener;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.pay.billingv3.util.OrderCacheData;
import com.gd.platform.util.GDLog;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

public class PayRequestManager implements Observer {

    private final PayRequestAction action;

    /**
     * getInstance shares one instance, but the constructor is public, so each extra instance gets
     * its own action and observer.
     */
    private static PayRequestManager payRequestManager;

    public static PayRequestManager getInstance(Context context) {
        if (payRequestManager == null) {
            payRequestManager = new PayRequestManager(context.getApplicationContext());
        }
        return payRequestManager;
    }

    private final Context context;

    public PayRequestManager(Context context) {
        this.context = context.getApplicationContext();
        action = new PayRequestAction(context);
        action.setContext(context);
        // Without this registration update would never be called and no request result would reach
        // a listener.
        action.addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every notification from the action is expected to carry a GData; isSuccess chooses
        // between the success and failure routing below.
        GData data = (GData) arg;
        if (data.isSuccess()) {
            requestApiSuccess(data);
        } else {
            requestApiFail(data);
        }
    }

    private void requestApiSuccess(GData data) {
        // Stays 0 when "code" is missing or is not an Integer; 0 leads into each case's failure
        // branch, and for 711 it means nothing is done.
        int code = 0;
        try {
            code = (int) data.getData().get("code");
        } catch (Exception e) {
            GDLog.log(Objects.requireNonNull(e.getMessage()));
        }
        switch (data.getRequestType()) {
            case 405://请求商品Id
                PlatformItemListener platformItemListener = (PlatformItemListener) data.getTransData().get("platformItemListener");
                // 1000 is the only code treated as success for item data.
                if (code == 1000) {
                    //请求商品数据成功
                    List<GDGpPayItem> gditems = (List<GDGpPayItem>) data.getData().get("gditems");
                    if (platformItemListener != null) {
                        platformItemListener.onPlatformItem(gditems);
                    }
                } else {
                    //请求商品数据失败
                    String proItemId = null;
                    if (data.getTransData().containsKey("proItemid")) {
                        proItemId = (String) data.getTransData().get("proItemid");
                    }
                    if (platformItemListener != null) {
                        // The requested id is appended when present, for example message "not
                        // found" with proItemid "p1" becomes "not found(proItemId=p1)".
                        platformItemListener.onPlatformItemError(data.getMessage() + ((proItemId == null || proItemId.isEmpty()) ? "" : ("(proItemId=" + proItemId + ")")));
                    }
                }
                break;
            case 608://请求退款订单
                PlatformOrderListener platformOrderListenerRefund = (PlatformOrderListener) data.getTransData().get("platformOrderListener");
                if (code == 1000) {
                    String orderId = (String) data.getData().get("orderId");
                    if (platformOrderListenerRefund != null) {
                        // The refund detail handed back is the object stored in trans data when
                        // the request was made.
                        platformOrderListenerRefund.onPlatformRefundOrder(orderId,(GDReplenishmentListData) data.getTransData().get("refundDetail"));
                    }
                } else {
                    if (platformOrderListenerRefund != null) {
                        platformOrderListenerRefund.onPlatformOrderError(data.getMessage());
                    }
                }
                break;
            case 703://请求订单
            case 709://请求sub订单
                PlatformOrderListener platformOrderListener = (PlatformOrderListener) data.getTransData().get("platformOrderListener");
                if (code == 1000) {
                    String orderId = (String) data.getData().get("orderId");
                    if (platformOrderListener != null) {
                        // The item is returned from trans data, so the caller gets the new order
                        // id together with the item it asked about.
                        platformOrderListener.onPlatformOrder(orderId,(GDItem) data.getTransData().get("item"));
                    }
                } else {
                    if (platformOrderListener != null) {
                        platformOrderListener.onPlatformOrderError(data.getMessage());
                    }
                }
                break;
            case 609://退款订单支付
                // Only code 1000 acts here. Any other code on this path reaches the pay listener's
                // onFail. The row is deleted before the refund queue moves on and the broadcast goes out.
                if (code == 1000) {
                    //请求成功
                    String googleOrderId = (String) data.getTransData().get("googleOrderId");
                    //数据库中的队列订单删除
                    OrderCacheDBManager.getInstance(context).deleteByGoogleOrderId(googleOrderId);
                    //排队订单处理
                    PayTransactionManager.getInstance().handlerRefundCallback();
                    //发送通知，处理待发货订单
                    sendBroadcast();
                } else {
                    PlatformPayListener refundPayListener = (PlatformPayListener) data.getTransData().get("platformPayListener");
                    if (refundPayListener != null) {
                        refundPayListener.onFail(data.getMessage());
                    }
                }
                break;
            case 704://支付
            case 710://sub支付
                HashMap<String, Object> map = new HashMap<>();
                // 1000, 2503 and 2505 are all handled as delivered: the cache row is marked by
                // Google order id and the response point value is returned.
                if (code == 1000 || code == 2503 || code == 2505) {
                    String googleOrderId = (String) data.getTransData().get("googleOrderId");
                    //更新发货情况
                    OrderCacheDBManager.getInstance(context).updateDeliveryStatusByGoogleOrderId(googleOrderId);
                    //返回GD点数
                    int point = (int) data.getData().get("point");
                    map.put("point", point);
                    map.put("state", true);
                    //返回订单id
                    OrderCacheData orderCacheData = OrderCacheDBManager.getInstance(context).queryByGoogleOrderId(googleOrderId);
                    String gdOrderId = orderCacheData == null ? null : orderCacheData.getGdOrderId();
                    if (gdOrderId != null) {
                        map.put("gdOrderId", gdOrderId);
                    }
                    String gdItemId = orderCacheData == null ? null : orderCacheData.getGdItemId();
                    if(gdItemId!=null){
                        map.put("gdItemId",gdItemId);
                    }
                    // ad_currency and ad_amount are copied only when the server response contains
                    // them.
                    if (data.getData().containsKey("ad_currency")) {
                        String adCurrency = (String) data.getData().get("ad_currency");
                        map.put("ad_currency", adCurrency);
                    }
                    if (data.getData().containsKey("ad_amount")) {
                        String adAmount = (String) data.getData().get("ad_amount");
                        map.put("ad_amount", adAmount);
                    }
                } else {
                    //点数
                    map.put("point", 0);
                    //失败
                    map.put("state", false);
                    //失败信息
                    String errorMessage = (String) data.getData().get("errorMessage");
                    map.put("errorMessage", errorMessage);
                }
                // Both outcomes go through onSuccess, so the caller must read "state"; a failure
                // gives point 0, state false and the response errorMessage, which may be null.
                PlatformPayListener platformPayListener = (PlatformPayListener) data.getTransData().get("platformPayListener");
                if (platformPayListener != null) {
                    platformPayListener.onSuccess(JSON.toJSONString(map));
                }
                break;
            case 711://补发请求
                // Any nonzero code marks the row delivered, not only 1000.
                if (code != 0) {
                    String googleOrderId = (String) data.getTransData().get("googleOrderId");
                    //更新发货情况
                    OrderCacheDBManager.getInstance(context).updateDeliveryStatusByGoogleOrderId(googleOrderId);
                    //从缓存数据库中获取订单信息
                    OrderCacheData orderCacheData = OrderCacheDBManager.getInstance(context).queryByGoogleOrderId(googleOrderId);
                    if (orderCacheData == null) {
                        // Leaves update entirely, so no broadcast is sent when the row is missing.
                        return;
                    }
                    // Consumed rows are removed from the cache; unconsumed rows stay and are
                    // consumed again, so the row remains for a later retry.
                    if (orderCacheData.isConsumeSuccess()) {
                        //数据库中的队列订单删除
                        OrderCacheDBManager.getInstance(context).deleteByGoogleOrderId(googleOrderId);
                    } else {
                        //未消耗的话，需要再消耗
                        BillingClientManager.getInstance(context).consume(orderCacheData.getPurchaseToken());
                    }
                    //发送通知，处理待发货订单
                    sendBroadcast();
                }
                break;
            case 712://预注册奖励
                PlatformPreRegistrationRewardsListener preRegistrationRewardsListener = (PlatformPreRegistrationRewardsListener) data.getTransData().get("preRegistrationRewardsListener");
                if (preRegistrationRewardsListener != null) {
                    // Success only for code 1000; the purchase token comes back from trans data.
                    preRegistrationRewardsListener.onResult(code == 1000,(String) data.getTransData().get("purchaseToken"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the request itself failed; no cache rows change, and a failed 711 resend has no
     * case here, so it ends silently.
     */
    private void requestApiFail(GData data) {
        switch (data.getRequestType()) {
            case 405://请求商品Id
                PlatformItemListener platformItemListener = (PlatformItemListener) data.getTransData().get("platformItemListener");
                if (platformItemListener != null) {
                    platformItemListener.onPlatformItemError(data.getMessage());
                }
                break;
            case 703:
            case 709:
            case 608:
                PlatformOrderListener platformOrderListener = (PlatformOrderListener) data.getTransData().get("platformOrderListener");
                if (platformOrderListener != null) {
                    platformOrderListener.onPlatformOrderError(data.getMessage());
                }
                break;
            case 704:
            case 710:
            case 609:
                PlatformPayListener platformPayListener = (PlatformPayListener) data.getTransData().get("platformPayListener");
                if (platformPayListener != null) {
                    platformPayListener.onFail(data.getMessage());
                }
                break;
            case 712:
                PlatformPreRegistrationRewardsListener preRegistrationRewardsListener = (PlatformPreRegistrationRewardsListener) data.getTransData().get("preRegistrationRewardsListener");
                if (preRegistrationRewardsListener != null) {
                    preRegistrationRewardsListener.onResult(false,  (String) data.getTransData().get("purchaseToken"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Carries only the action string and no extras.
     */
    private void sendBroadcast() {
        Intent intent = new Intent();
        intent.setAction("replenishment_action");
        context.sendBroadcast(intent);
    }

    /**
     * Same request as the overload below with a null custom value.
     */
    public void getItemData(String proItemid, PlatformItemListener platformItemListener) {
        action.getItemInfo(proItemid, null, platformItemListener);
    }

    public void getItemData(String proItemid, String custom,PlatformItemListener platformItemListener) {
        action.getItemInfo(proItemid, custom, platformItemListener);
    }

    public void getPurchaseOrder(GDItem item, PlatformOrderListener platformOrderListener) {
        action.getOrderId(item, platformOrderListener);
    }

    /**
     * A null logModel sends a null map to the action.
     */
    public void handlerLogEvent(Object end, LogModel logModel) {
        if(logModel == null){
            action.handlerLogEvent(end,null);
        }else {
            action.handlerLogEvent(end,logModel.getMap());
        }
    }

    public void pay(String purchaseJson, String googleOrderId, String gdOrderId, PlatformPayListener payListener) {
        action.pay(purchaseJson, googleOrderId, gdOrderId, payListener);
    }

    public void getRefundOrder(GDReplenishmentListData refundDetail, PlatformOrderListener platformOrderListener) {
        action.getRefundOrder(refundDetail,platformOrderListener);
    }

    public void payRefund(String purchaseJson, String googleOrderId, String gdOrderId, PlatformPayListener payListener) {
        action.payRefund(purchaseJson, googleOrderId, gdOrderId, payListener);
    }

    /**
     * Sets the purchase type on the caller's item to "sub" before the request is made.
     */
    public void geSubOrder(GDItem item, PlatformOrderListener platformOrderListener) {
        item.setPurchaseType("sub");
        action.getSubsOrderId(item, platformOrderListener);
    }

    public void subPay(String purchaseJson, String googleOrderId, String gdOrderId, PlatformPayListener payListener) {
        action.subsPay(purchaseJson, googleOrderId, gdOrderId, payListener);
    }

    /**
     * GDOrderId may be null, as payMissCache passes for rows without one; the result arrives as
     * request type 711, which uses no listener.
     */
    public void reSendCoinRequest(String purchaseJson, String productId, String googleOrderId, String GDOrderId) {
        action.reSendCoinRequest(purchaseJson, productId, googleOrderId, GDOrderId);
    }

    public void preRegRewards(String serverCode, String roleId, String originalJson, String purchaseToken, String productId, PlatformPreRegistrationRewardsListener payListener) {
        action.preRegRewards(serverCode, roleId, originalJson, purchaseToken, productId, payListener);
    }

    /**
     * Any other type, such as "points", sends nothing and never calls payListener.
     */
    public void payWithPurchaseType(String purchaseType, Purchase purchase, String gdOrderId, PlatformPayListener payListener){
        switch (purchaseType){
            case "purchase":
                pay(purchase.getOriginalJson(),purchase.getOrderId(),gdOrderId,payListener);
                break;
            case "sub":
                subPay(purchase.getOriginalJson(),purchase.getOrderId(),gdOrderId,payListener);
                break;
            case "refund":
                payRefund(purchase.getOriginalJson(),purchase.getOrderId(),gdOrderId,payListener);
                break;
            default:
                break;
        }
    }

}
