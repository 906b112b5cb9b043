/*
 * Entry activity for buying one platform item. It reads the item id and optional pass-through data
 * from the intent, checks that an item id, server and role exist, logs the request and asks the
 * platform for the item's payment data. The first returned item decides the route. pmtty 2 and 3
 * pass the item JSON back through handlerCallback with result codes 28 and 29. Any other value
 * starts BillingServices with the item serialized under PROXY_INTENT_DATA. The activity finishes
 * after routing or when an error tip is confirmed.
 */
package com.gd.platform.pay.billingv3.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDLoadingTips;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.pay.billingv3.listener.PlatformItemListener;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDTip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayMainServices extends GDBaseActivity {
    private Activity activity;
    private String proItemId;
    private String extendData;
    private GDLoadingTips loadingTips;

    @Override
    public void init() {
        activity = getActivity();
        loadingTips = new GDLoadingTips(activity);
        // Expects a bundle holding a String map under PROXY_INTENT_DATA, with keys proItemid and
        // extend_data.
        @SuppressWarnings("unchecked") HashMap<String, String> mapIntent = (HashMap<String, String>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        if (mapIntent.containsKey("proItemid")) {
            proItemId = mapIntent.get("proItemid");
        }
        GDDebug.debug(activity, "proItemid:" + proItemId);
        if (mapIntent.containsKey("extend_data")) {
            extendData = mapIntent.get("extend_data");
        }
        // Each missing precondition shows its own code (313 item id, 310 server, 311 role) and
        // stops here. The tip closes the activity when confirmed.
        if (TextUtils.isEmpty(proItemId)) {
            showParamsError("proItemId is null", 313);
            return;
        }
        GDServerInfo server = GDAppInfo.getInstance().getServer(activity);
        if (server == null) {
            showParamsError("server is null", 310);
            return;
        }
        GDRoleIdInfo role = GDAppInfo.getInstance().getRoleInfo(activity);
        if (role == null) {
            showParamsError("role is null", 311);
            return;
        }
        // Records this call and its key parameters in the debug preferences.
        new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_SINGLE_PAY, GDDebugSharedPreferences.GD_SINGLE_PAY_EXPLAIN, "{proItemId:" + proItemId + ", serverCode:" + server.getServercode() + ", roleId:" + role.getRoleId() + "}");
        Map<String, Object> map = new HashMap<>();
        map.put("proItemId", proItemId);
        PayRequestManager.getInstance(activity).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_PURCHASE_ITEM, new LogModel().setData(map));
        loadingTips.show();
        PayRequestManager.getInstance(activity).getItemData(proItemId, extendData, new PlatformItemListener() {
            @Override
            public void onPlatformItem(List<GDGpPayItem> gdItems) {
                loadingTips.cancel();
                // An empty list only dismisses the loading tip; no route is taken and the activity
                // stays open.
                if (gdItems.isEmpty()) {
                    return;
                }

                GDGpPayItem item = gdItems.get(0);
                // Non-empty pass-through data from the caller replaces whatever the item already
                // carries.
                if (extendData != null && !extendData.isEmpty()) {
                    item.setExtendData(extendData);
                }

                switch (item.pmtty) {
                    case 2://Web
                        webPay(28, item);
                        finish();
                        break;
                    case 3://自有
                        webPay(29, item);
                        finish();
                        break;
                    default:
                        HashMap<String, Object> map = new HashMap<>();
                        // BillingServices.init reads this same GDGpPayItem key and parses the JSON
                        // into its own GDItem.
                        map.put("GDGpPayItem", JSON.toJSONString(item));
                        Intent intent = new Intent(getActivity(), BillingServices.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PROXY_INTENT_DATA", map);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                }
            }

            @Override
            public void onPlatformItemError(String msg) {
                loadingTips.cancel();
                showErrorTips(msg);
            }
        });
    }

    /**
     * Returns the whole item as JSON to the caller with the given result code, without starting
     * Google billing.
     */
    private void webPay(int resultCode, GDGpPayItem item) {
        handlerCallback(resultCode, JSON.toJSONString(item));
    }

    /**
     * 展示消息
     *
     * @param msg 消息
     */
    public void showErrorTips(String msg) {
        // Confirming only closes this activity; no failure callback is sent from here.
        new GDTip(activity).setMessageStr(msg).setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
            @Override
            public void onPositive() {
                getActivity().finish();
            }
        }).show();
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
    public void onClick(View v) {

    }
}
