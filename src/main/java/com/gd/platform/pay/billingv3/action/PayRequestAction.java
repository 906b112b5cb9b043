/*
 * Builds and sends the payment requests of the billing flow and turns their JSON replies into
 * result entries. Each public request method reads the current user, server, role and app info
 * from GDAppInfo (or GDLib). It then builds a string body, often with an MD5 signature or a Base64
 * authorization value, and passes a GDPostBean with a numeric status to the inherited jsonRequest.
 * The bean also carries a map of caller objects such as listeners. When the reply arrives,
 * jsonRequestHandle or requestFailed copies that map into the inherited data object, and
 * jsonRequestHandle uses the same status to fill the inherited map. pay and subsPay send as
 * gdOrderid the value that a 703 or 709 reply puts into the map as orderId.
 */
package com.gd.platform.pay.billingv3.action;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.action.GDAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDPayLocalInfo;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.pay.billingv3.dto.GDItem;
import com.gd.platform.pay.billingv3.listener.PlatformItemListener;
import com.gd.platform.pay.billingv3.listener.PlatformOrderListener;
import com.gd.platform.pay.billingv3.listener.PlatformPayListener;
import com.gd.platform.pay.billingv3.listener.PlatformPreRegistrationRewardsListener;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 支付请求类
 */
public class PayRequestAction extends GDAction {

    /**
     * Only passes the context to GDAction; every request method later uses this context to read
     * app, user and server info.
     */
    public PayRequestAction(Context context) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int status, int code, GDPostBean bean) {
        // Base handling runs first, then the request's caller map (listeners, items, ids) is
        // copied into the inherited data object so the result's receiver can reach it.
        super.jsonRequestHandle(response, status, code, bean);
        data.setTransData(bean.getData());
        GDLog.log(status);
        // The result code is stored for every status. 711, 609 and 712 are sent by this class but
        // have no case below, so their replies get only this entry and transData.
        map.put("code", code);

        // The switch keys on the status number each request method gave its GDPostBean, so a new
        // request type needs the same number here and in its sender.
        switch (status) {
            //获取订单信息
            case 703:
            // Order replies from getOrderId (703), getSubsOrderId (709) and getRefundOrder (608)
            // share one shape. On default_code the gdOrderid field becomes orderId; on any other
            // code no orderId entry is put.
            case 709:
            case 608:
                if (code == default_code) {
                    String orderId = response.optString("gdOrderid");
                    map.put("orderId", orderId);
                }
                break;

            //订单支付信息
            case 704:
            // Replies from pay (704) and subsPay (710).
            case 710:
                // Besides default_code, codes 2503 and 2505 also take this branch, so a point
                // value is recorded for them too; every other code records only errorMessage.
                if (code == default_code || code == 2503 || code == 2505) {
                    // optInt returns 0 when epoint is absent or not numeric, so point is always
                    // present on this branch.
                    map.put("point", response.optInt("epoint"));
                    String censusCurrency = response.optString("currency");
                    String censusAmount = response.optString("amount");
                    // optString yields an empty string for a missing field, so ad_currency and
                    // ad_amount are put only when the reply carries them; consumers must allow
                    // either key to be absent.
                    if (!censusCurrency.isEmpty()) {
                        map.put("ad_currency", censusCurrency);
                    }
                    if (!censusAmount.isEmpty()) {
                        map.put("ad_amount", censusAmount);
                    }
                } else {
                    map.put("errorMessage", response.optString("errorMsg"));
                }
                break;

            //获取商品列表
            case 405:
                if (code == default_code) {
                    // This local String named data shadows the inherited data field inside this
                    // case; fastjson parses the reply's data array into GDGpPayItem objects,
                    // stored as gditems.
                    String data = response.optString("data");
                    List<GDGpPayItem> gdItems = JSON.parseArray(data, GDGpPayItem.class);
                    map.put("gditems", gdItems);
                }
                break;

            //获取后台注册的渠道支付码
            case 666:
                if (code == default_code) {
                    String localInfo = response.optString("data");
                    // Same pattern for the 666 reply of getLocalInfo: the data array becomes a
                    // list of GDPayLocalInfo stored under payLocalInfo.
                    List<GDPayLocalInfo> gdPayLocalInfo = JSON.parseArray(localInfo, GDPayLocalInfo.class);
                    map.put("payLocalInfo", gdPayLocalInfo);
                }
                break;

        }
    }

    @Override
    public void requestFailed(VolleyError response, int status, GDPostBean bean) {
        // The caller map is copied back on failure too, so listeners attached by a request method
        // can still be reached.
        super.requestFailed(response, status, bean);
        data.setTransData(bean.getData());
        // Example: status 704 with an HTTP 500 reply gives Code={704 500}, a newline, then the
        // localized gd_network_fail text. When Volley has no networkResponse, the second slot is
        // empty, giving Code={704 }.
        data.setMessage(String.format("Code={%s %s}\n%s", status, response.networkResponse != null ? response.networkResponse.statusCode : "", ResLoader.getString(context, "gd_network_fail")));
    }

    /**
     * 获取后台注册的渠道支付码
     */
    public void getLocalInfo() {
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String channel = "android";
        String timestamp = GDTimeUtil.getTimestamp();
        // Needs no user, server or role. Only the game code, the fixed channel android and a fresh
        // timestamp are concatenated in that order with LOGIN_KEY and hashed, and changing the
        // order or the set of fields changes the digest.
        String signature = MD5.getMD5(gamecode + channel + timestamp + GDConfig.LOGIN_KEY);
        HashMap<String, String> mapBody = new HashMap<>();
        mapBody.put("gamecode", gamecode);
        mapBody.put("channel", channel);
        mapBody.put("timestamp", timestamp);
        mapBody.put("signature", signature);
        // Status 666 routes the reply to the payLocalInfo case; no caller map is set on this bean.
        GDPostBean bean = new GDPostBean(GDConfig.GD_GET_LOCAL_INFO, 666, mapBody);
        bean.setShowLoading(false);
        jsonRequest(bean);
    }

    /**
     * 获取商品列表
     */
    public void getItemInfo(String proItemid, String extendData, PlatformItemListener platformItemListener) {
        // The three lookups below are preconditions. If the user, server or role is missing, the
        // method logs and returns without sending, and this method never calls the listener.
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        if (user == null) {
            GDLog.log("user null");
            return;
        }

        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        if (serverInfo == null) {
            GDLog.log("serverInfo null");
            return;
        }

        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, user.getUserid());
        if (roleIdInfo == null) {
            GDLog.log("roleIdInfo null");
            return;
        }

        String servercode = serverInfo.getServercode();
        String roleid = roleIdInfo.getRoleId();

        String sessionid = user.getSessionid();
        String token = user.getToken();

        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String language = GDAppInfo.getInstance().getLanguage(context);
        String timestamp = GDTimeUtil.getTimestamp();
        String version = GDAppInfo.getInstance().getVersionCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String comefrom = "android";
        String channel = "android";
        // The signature covers eleven parts in this exact order. roleid, servername, rolename,
        // roleLevel, proItemid, extendData and scheme are sent but not signed.
        String signature = MD5.getMD5(sessionid + token + gamecode + servercode + version + language + platform + comefrom + channel + timestamp + GDConfig.LOGIN_KEY);


        String servername = serverInfo.getServerName();
        String rolename = roleIdInfo.getRoleName();
        String roleLevel = roleIdInfo.getLevel();

        HashMap<String, String> mapBody = new HashMap<>();
        mapBody.put("gamecode", gamecode);
        mapBody.put("sessionid", sessionid);
        mapBody.put("token", token);

        mapBody.put("language", language);
        mapBody.put("version", version);
        mapBody.put("servercode", servercode);
        mapBody.put("roleid", roleid);
        mapBody.put("platform", platform);
        mapBody.put("comefrom", comefrom);
        mapBody.put("channel", channel);

        mapBody.put("timestamp", timestamp);
        mapBody.put("signature", signature);
        // Optional fields are added only when non-null, so the body never holds a null for them;
        // servername and rolename have no such guard.
        if (proItemid != null) {
            mapBody.put("proItemid", proItemid);
        }
        mapBody.put("servername", servername);
        mapBody.put("rolename", rolename);
        if (roleLevel != null) {
            mapBody.put("roleLevel", roleLevel);
        }
        if (extendData != null) {
            mapBody.put("extendData", extendData);
        }
        mapBody.put("scheme", String.format("%s://", gamecode.toLowerCase(Locale.ROOT)));

        GDPostBean bean = new GDPostBean(GDConfig.GD_GET_ITEM_LIST, 405, mapBody);
        bean.setShowLoading(false);
        // Caller-side objects travel with the bean rather than in the body; jsonRequestHandle
        // copies this map into transData when the 405 reply arrives.
        HashMap<String, Object> data = new HashMap<>();
        data.put("platformItemListener", platformItemListener);
        if (proItemid != null) {
            data.put("proItemid", proItemid);
        }
        bean.setData(data);
        jsonRequest(bean);
    }

    /**
     * 获取订单信息
     */
    public void getOrderId(GDItem gdItem, PlatformOrderListener platformOrderListener) {
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        if (user == null) {
            GDLog.log("user null");
            return;
        }

        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        if (serverInfo == null) {
            GDLog.log("serverinfo null");
            return;
        }
        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, user.getUserid());
        if (roleIdInfo == null) {
            GDLog.log("roleIdInfo null");
            return;
        }
        String servercode = serverInfo.getServercode();
        String roleid = roleIdInfo.getRoleId();
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String sessionid = user.getSessionid();
        String token = user.getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);

        // A null game item id becomes an empty string, so the later isEmpty check can drop payType
        // from the body.
        String payType = gdItem.getGameItemId() == null ? "" : gdItem.getGameItemId();
        String itemid = gdItem.getId();
        String comefrom = "android";
        String timestamp = GDTimeUtil.getTimestamp();
        String version = GDAppInfo.getInstance().getVersionCode(context);

        String priceCurrencyCode = gdItem.priceCurrencyCode;
        String priceAmountMicros = gdItem.priceAmountMicros;


        String cdata = null;
        String signature = null;
        String extendData = gdItem.getExtendData();

        // There are two signature forms. If either the currency code or the micros amount is
        // missing, the base form is used; only when both exist are the Base64 currency and the
        // amount prepended. Example: currency USD and amount 4990000 put the Base64 of USD
        // followed by 4990000 in front of machineid.
        if (priceAmountMicros == null || priceCurrencyCode == null) {
            signature = MD5.getMD5(machineid + sessionid + token + itemid + gamecode + servercode + comefrom + timestamp + GDConfig.LOGIN_KEY);
        } else {
            // NO_WRAP keeps the Base64 text on one line, so the signed string has no embedded
            // newline.
            cdata = Base64.encodeToString(priceCurrencyCode.getBytes(), Base64.NO_WRAP);
            signature = MD5.getMD5(cdata + priceAmountMicros + machineid + sessionid + token + itemid + gamecode + servercode + comefrom + timestamp + GDConfig.LOGIN_KEY);

        }

        HashMap<String, String> body = new HashMap<>();
        body.put("machineid", machineid);
        body.put("sessionid", sessionid);
        body.put("token", token);

        body.put("gamecode", gamecode);
        body.put("itemid", itemid);
        body.put("comefrom", comefrom);
        body.put("platform", GDAppInfo.getInstance().getPlatform(context));
        body.put("timestamp", timestamp);
        body.put("signature", signature);
        body.put("servercode", servercode);
        body.put("roleid", roleid);
        body.put("version", version);
        body.put("language", GDAppInfo.getInstance().getLanguage(context));

        if (!payType.isEmpty()) {
            body.put("payType", payType);
        }

        // Each price field is added under its own null check, whichever signature branch ran;
        // cdata is encoded the same way as in the signature.
        if (priceCurrencyCode != null) {
            body.put("cdata", Base64.encodeToString(priceCurrencyCode.getBytes(), Base64.NO_WRAP));
        }

        if (priceAmountMicros != null) {
            body.put("amount", priceAmountMicros);
        }

        if (extendData != null) {
            body.put("extendData", extendData);
        }

        // Status 703 makes the reply yield orderId; the item and listener ride along in the caller
        // map.
        GDPostBean bean = new GDPostBean(GDConfig.GD_GET_ORDER, 703, body);
        HashMap<String, Object> data = new HashMap<>();
        data.put("item", gdItem);
        data.put("platformOrderListener", platformOrderListener);
        bean.setData(data);
        bean.setShowLoading(false);

        jsonRequest(bean);
    }

    /**
     * 查询订单，发放虚拟币
     */
    public void pay(String purchaseOriginalJson, String purchaseToken, String gdOrderId, PlatformPayListener platformPayListener) {
        // Expects a current server to be set, because its code is read directly. No user or role
        // is looked up here, unlike the order requests.
        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        // authorization is the Base64 (NO_WRAP) of gamecode:servercode:version:android:platform,
        // e.g. G1:S1:12:android:P becomes one Base64 token. No MD5 signature is sent with this
        // request.
        String authstring = GDAppInfo.getInstance().getGameCode(context) + ":" + serverInfo.getServercode() + ":" + GDAppInfo.getInstance().getVersionCode(context) + ":android:" + GDAppInfo.getInstance().getPlatform(context);
        String encodeHeader = Base64.encodeToString(authstring.getBytes(), Base64.NO_WRAP);

        HashMap<String, String> body = new HashMap<>();
        body.put("authorization", encodeHeader);
        // The raw purchase JSON is sent Base64-encoded; sdkStatus is always the literal 1 here.
        body.put("sdkOriginal", Base64.encodeToString(purchaseOriginalJson.getBytes(), Base64.NO_WRAP));
        body.put("sdkStatus", "1");
        body.put("gdOrderid", gdOrderId);

        GDPostBean bean = new GDPostBean(GDConfig.GD_PAY, 704, body);
        bean.setShowLoading(false);
        // Loading, error, service and retry handling are all turned off on this bean, and setTime
        // gets 20 * 1000 = 20000.
        bean.setHandlerError(false);
        bean.setHandlerService(false);
        bean.setShowRetry(false);
        bean.setTime(20 * 1000);
        HashMap<String, Object> dataMap = new HashMap<>();
        // The purchase token is stored under the key googleOrderId, which is where it appears in
        // transData when the reply is handled.
        dataMap.put("googleOrderId", purchaseToken);
        dataMap.put("platformPayListener", platformPayListener);

        bean.setData(dataMap);
        jsonRequest(bean);
    }

    /**
     * 重发后台支付请求
     */
    public void reSendCoinRequest(String purchaseOriginalJson, String sku, String purchaseToken, String gdOrderId) {
        // Server and role fall back to the string NONE when absent, so only a logged-in user is
        // required; without one the method returns without sending.
        String roleId = "NONE";
        // Every step sits in one try block. Any runtime exception while building or sending, for
        // example from a null purchaseOriginalJson, is printed and does not reach the caller.
        try {
            GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
            GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
            if (user == null) {
                return;
            }
            String serverCode = "NONE";
            if (serverInfo != null) {
                serverCode = serverInfo.getServercode();
            }
            GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, user.getUserid());
            if (roleIdInfo != null) {
                roleId = roleIdInfo.getRoleId();
            }
            String authstring = GDAppInfo.getInstance().getGameCode(context) + ":" + serverCode + ":" + GDAppInfo.getInstance().getVersionCode(context) + ":android:" + GDAppInfo.getInstance().getPlatform(context);
            String encodeHeader = Base64.encodeToString(authstring.getBytes(), Base64.NO_WRAP);
            HashMap<String, String> body = new HashMap<>();
            body.put("authorization", encodeHeader);
            body.put("sdkOriginal", Base64.encodeToString(purchaseOriginalJson.getBytes(), Base64.NO_WRAP));
            body.put("sdkStatus", "1");
            body.put("machineid", GDAppInfo.getInstance().getMachineID(context));
            body.put("sessionid", user.getSessionid());
            body.put("token", user.getToken());
            body.put("roleid", roleId);
            body.put("productId", sku);
            body.put("timestamp", GDTimeUtil.getTimestamp());
            // orderId and the caller-map token are optional. No listener is attached, and status
            // 711 has no case in jsonRequestHandle.
            if (gdOrderId != null) {
                body.put("orderId", gdOrderId);
            }
            GDPostBean bean = new GDPostBean(GDConfig.GD_PAY_MISS_NEW, 711, body);
            bean.setShowLoading(false);
            bean.setHandlerError(false);
            bean.setHandlerService(false);
            bean.setShowRetry(false);
            bean.setTime(20 * 1000);
            HashMap<String, Object> dataMap = new HashMap<>();
            if (purchaseToken != null) {
                dataMap.put("googleOrderId", purchaseToken);
            }
            bean.setData(dataMap);
            jsonRequest(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取订阅订单信息
     */
    public void getSubsOrderId(GDItem gdItem, PlatformOrderListener platformOrderListener) {
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        if (user == null) {
            GDLog.log("user null");
            return;
        }

        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        if (serverInfo == null) {
            GDLog.log("serverinfo null");
            return;
        }
        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, user.getUserid());
        if (roleIdInfo == null) {
            GDLog.log("roleIdInfo null");
            return;
        }
        String servercode = serverInfo.getServercode();
        String roleId = roleIdInfo.getRoleId();
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String sessionid = user.getSessionid();
        String token = user.getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);

        // As in getOrderId, an absent game item id leaves payType out of the body.
        String payType = gdItem.getGameItemId() == null ? "" : gdItem.getGameItemId();
        String itemid = gdItem.getId();
        String comefrom = "android";
        String timestamp = GDTimeUtil.getTimestamp();

        // Currency and price come from the item's skuDetails, which must be set; this method does
        // not read gdItem.priceCurrencyCode or priceAmountMicros.
        String gpCurrency = gdItem.skuDetails.getPriceCurrencyCode();
        // 价格由微单位换算，整数价格去掉 ".00"
        String gpPrice = String.format(Locale.ENGLISH, "%.2f", (gdItem.skuDetails.getPriceAmountMicros() / 1000f) / 1000f).split("\\.00")[0] + "";

        // Only the base signature form is used; gpCurrency and gpPrice are sent unsigned.
        String signature = MD5.getMD5(machineid + sessionid + token + itemid + gamecode + servercode + comefrom + timestamp + GDConfig.LOGIN_KEY);
        String extendData = gdItem.getExtendData();

        HashMap<String, String> body = new HashMap<>();
        body.put("machineid", machineid);
        body.put("sessionid", sessionid);
        body.put("token", token);

        body.put("gamecode", gamecode);
        body.put("itemid", itemid);
        body.put("comefrom", comefrom);
        body.put("platform", GDAppInfo.getInstance().getPlatform(context));
        body.put("timestamp", timestamp);
        body.put("signature", signature);
        body.put("servercode", servercode);
        body.put("roleid", roleId);

        if (!payType.isEmpty()) {
            body.put("payType", payType);
        }
        body.put("gpCurrency", gpCurrency);
        body.put("gpPrice", gpPrice);
        body.put("version", GDAppInfo.getInstance().getVersionCode(context));
        body.put("language", GDAppInfo.getInstance().getLanguage(context));
        if (extendData != null) {
            body.put("extendData", extendData);
        }

        // Status 709 shares the order-id case with 703. This bean keeps the default loading
        // setting, unlike most requests here.
        GDPostBean bean = new GDPostBean(GDConfig.GD_SUBSCRIPTION_ORDER, 709, body);
        HashMap<String, Object> data = new HashMap<>();
        data.put("item", gdItem);
        data.put("platformOrderListener", platformOrderListener);
        bean.setData(data);
        jsonRequest(bean);
    }


    /**
     * 订阅商品-查询订单，发放虚拟币
     */
    public void subsPay(String purchaseOriginalJson, String purchaseToken, String gdOrderId, PlatformPayListener platformPayListener) {
        // Same authorization, body and bean flags as pay plus language, with the loading setting
        // left at its default. Status 710 shares the point and currency handling of 704.
        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        String authstring = GDAppInfo.getInstance().getGameCode(context) + ":" + serverInfo.getServercode() + ":" + GDAppInfo.getInstance().getVersionCode(context) + ":android:" + GDAppInfo.getInstance().getPlatform(context);
        String encodeHeader = Base64.encodeToString(authstring.getBytes(), Base64.NO_WRAP);

        HashMap<String, String> body = new HashMap<>();
        body.put("authorization", encodeHeader);
        body.put("sdkOriginal", Base64.encodeToString(purchaseOriginalJson.getBytes(), Base64.NO_WRAP));
        body.put("sdkStatus", "1");
        body.put("gdOrderid", gdOrderId);
        body.put("language", GDAppInfo.getInstance().getLanguage(context));

        GDPostBean bean = new GDPostBean(GDConfig.GD_SUBSCRIPTION_PAY, 710, body);
        bean.setHandlerError(false);
        bean.setHandlerService(false);
        bean.setShowRetry(false);
        bean.setTime(20 * 1000);
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("googleOrderId", purchaseToken);
        dataMap.put("platformPayListener", platformPayListener);

        bean.setData(dataMap);
        jsonRequest(bean);
    }

    /**
     * 获取商品退单补款需求
     */
    public void getRefundOrder(GDReplenishmentListData refundDetail, PlatformOrderListener platformOrderListener) {
        // Without a user, this reports failure for status 608 through changedNativeData rather
        // than only logging, then returns. Server and role fall back to NONE.
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        if (user == null) {
            changedNativeData(608, false);
            return;
        }

        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(context);
        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, user.getUserid());
        String servercode = "NONE";
        String roleId = "NONE";
        if (serverInfo != null) {
            servercode = serverInfo.getServercode();
        }
        if (roleIdInfo != null) {
            roleId = roleIdInfo.getRoleId();
        }
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String comefrom = "android";
        String sessionid = user.getSessionid();
        String token = user.getToken();
        String machineid = GDAppInfo.getInstance().getMachineID(context);

        String channel = "android";
        String productId = refundDetail.getProductId();
        String refundGdorderid = refundDetail.getRefundGdorderid();
        String amount = refundDetail.getPriceAmountMicros();
        // The refund's currency code must be non-null, as it is Base64-encoded directly below.
        String cata = refundDetail.getPriceCurrencyCode();

        String cdata = Base64.encodeToString(cata.getBytes(), Base64.NO_WRAP);

        String timestamp = GDTimeUtil.getTimestamp();
        // Signed in this order: refund order id, Base64 currency, amount, machineid, sessionid,
        // token, productId, gamecode, servercode, comefrom, timestamp, then LOGIN_KEY. roleid,
        // channel, platform, version and language are sent unsigned.
        String signature = MD5.getMD5(refundGdorderid + cdata + amount + machineid + sessionid + token + productId + gamecode + servercode + comefrom + timestamp + GDConfig.LOGIN_KEY);

        HashMap<String, String> body = new HashMap<>();
        body.put("signature", signature);
        body.put("machineid", GDAppInfo.getInstance().getMachineID(context));
        body.put("gamecode", gamecode);
        body.put("platform", platform);
        body.put("comefrom", comefrom);
        body.put("servercode", servercode);
        body.put("roleid", roleId);
        body.put("sessionid", sessionid);
        body.put("channel", channel);
        body.put("token", token);
        body.put("productId", refundDetail.getProductId());
        body.put("amount", amount);
        body.put("cdata", cdata);
        body.put("timestamp", timestamp);
        body.put("refundGdorderid", refundDetail.getRefundGdorderid());
        body.put("version", GDAppInfo.getInstance().getVersionCode(context));
        body.put("language", GDAppInfo.getInstance().getLanguage(context));

        // Status 608 reuses the order-id case, so the reply's gdOrderid comes back as orderId
        // alongside refundDetail and the listener.
        GDPostBean bean = new GDPostBean(GDConfig.GD_REPLENISHMENT_INIT_TEST_URL, 608, body);
        bean.setShowLoading(false);
        HashMap<String, Object> data = new HashMap<>();
        data.put("refundDetail", refundDetail);
        data.put("platformOrderListener", platformOrderListener);
        bean.setData(data);
        jsonRequest(bean);
    }

    /**
     * 商品退单-补款 查询订单，发放虚拟币
     */
    public void payRefund(String purchaseOriginalJson, String purchaseToken, String gdOrder, PlatformPayListener platformPayListener) {
        // Here the user is read through GDLib rather than GDAppInfo; if it is null nothing is sent
        // and the listener is not called.
        GDInfoUser user = GDLib.getInstance().getUserInfo(context);

        if (user == null) {
            return;
        }
        String roleId = "NONE";
        GDServerInfo server = GDAppInfo.getInstance().getServer(context);

        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context, user.getUserid());
        String serverCode = "NONE";
        if (server != null) {
            serverCode = server.getServercode();
        }
        if (roleIdInfo != null) {
            roleId = roleIdInfo.getRoleId();
        }
        // Authorization is built as in pay, but NONE is used for the server code when no server is
        // set.
        String authstring = GDAppInfo.getInstance().getGameCode(context) + ":" + serverCode + ":" + GDAppInfo.getInstance().getVersionCode(context) + ":android:" + GDAppInfo.getInstance().getPlatform(context);
        String encodeHeader = Base64.encodeToString(authstring.getBytes(), Base64.NO_WRAP);

        HashMap<String, String> body = new HashMap<>();
        body.put("sdkOriginal", Base64.encodeToString(purchaseOriginalJson.getBytes(), Base64.NO_WRAP));
        body.put("sdkStatus", "1");
        body.put("roleid", roleId);
        body.put("sessionid", user.getSessionid());
        body.put("token", user.getToken());
        body.put("timestamp", GDTimeUtil.getTimestamp());
        body.put("authorization", encodeHeader);
        body.put("gdOrderid", gdOrder);
        body.put("language", GDAppInfo.getInstance().getLanguage(context));

        // Status 609 has no case in jsonRequestHandle, so only the code and caller map are
        // recorded for its reply.
        GDPostBean bean = new GDPostBean(GDConfig.GD_REPLENISHMENT_PAY_TEST_URL, 609, body);
        bean.setHandlerError(false);
        bean.setHandlerService(false);
        bean.setShowRetry(false);
        bean.setTime(20 * 1000);
        bean.setShowLoading(false);
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("googleOrderId", purchaseToken);
        dataMap.put("platformPayListener", platformPayListener);

        bean.setData(dataMap);
        jsonRequest(bean);
    }
    /**
     * 提交预注册奖励支付信息
     */
    public void preRegRewards(String servercode, String roleid, String purchaseOriginal, String orderId, String productId, PlatformPreRegistrationRewardsListener listener) {
        // Only the logged-in user comes from stored state. The server code and role id come from
        // the arguments, so the caller decides which server the authorization names.
        GDInfoUser Info = GDLib.getInstance().getUserInfo(context);
        if (Info == null)
            return;
        String authStr = GDAppInfo.getInstance().getGameCode(context) + ":" + servercode + ":"
                + GDAppInfo.getInstance().getVersionCode(context) + ":android:" + GDAppInfo.getInstance().getPlatform(context);
        String authorization = Base64.encodeToString(authStr.getBytes(), Base64.NO_WRAP);
        HashMap<String, String> body = new HashMap<>();
        body.put("authorization", authorization);
        body.put("sdkOriginal", Base64.encodeToString(purchaseOriginal.getBytes(), Base64.NO_WRAP));
        body.put("sessionid", Info.getSessionid());
        body.put("token", Info.getToken());
        body.put("machineid", GDAppInfo.getInstance().getMachineID(context));
        body.put("productId", productId);
        body.put("comefrom", "android");
        body.put("roleid", roleid);
        body.put("timestamp", GDTimeUtil.getTimestamp());
        body.put("language", GDAppInfo.getInstance().getLanguage(context));
        // Status 712 has no case in jsonRequestHandle, and unlike the other payment posts this
        // bean gets no setTime call.
        GDPostBean bean = new GDPostBean(GDConfig.GD_PRE_REG_REWARDS_URL, 712, body);
        bean.setHandlerError(false);
        bean.setHandlerService(false);
        bean.setShowRetry(false);
        bean.setShowLoading(false);
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("preRegistrationRewardsListener", listener);
        // The orderId argument is stored under the key purchaseToken in the caller map, next to
        // the listener under preRegistrationRewardsListener.
        dataMap.put("purchaseToken", orderId);
        bean.setData(dataMap);
        jsonRequest(bean);
    }
}
