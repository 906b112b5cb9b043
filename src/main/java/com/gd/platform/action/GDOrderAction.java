/*
 * Fetches the user's recharge order list as request type 407 and filters it for display.
 * getStoreList signs and posts a request for the first page of up to 100 orders in a status and
 * time range, without a loading indicator. jsonRequestHandle parses the reply's data array with
 * fastjson, keeps the orders whose status is not 0, and puts them in the shared map. On a
 * non-success code it puts a localized error message there instead, and requestFailed does the
 * same for network errors.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDOrderInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GDOrderAction extends GDAction {

    public GDOrderAction(Context context) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int reuqestType, int requestCode, GDPostBean bean) {
        Map<String, Object> map = getMap();
        // The code is put in the map before the type check, so it is present for any reply.
        map.put("code", requestCode);
        if (reuqestType == 407) {
            if (requestCode == 1000) {
                List<GDOrderInfo> orderList = JSON.parseArray(response.optString("data"), GDOrderInfo.class);
                ArrayList<GDOrderInfo> arrayList = new ArrayList<>();

                // A null or empty parse result still produces an empty list under "list", never
                // null.
                if (orderList != null && orderList.size() > 0) {
                    GDOrderInfo gdOrderInfo = null;
                    for (Iterator iterator = orderList.iterator(); iterator.hasNext(); ) {
                        gdOrderInfo = (GDOrderInfo) iterator.next();
                        // Orders with status 0 are dropped; for statuses 0, 1 and 2 the list keeps
                        // two orders.
                        if (gdOrderInfo.getStatus() != 0) {
                            arrayList.add(gdOrderInfo);
                        }
                    }
                }
                map.put("list", arrayList);
            } else {
                // Request-fail text, error-code text and the numeric code are joined with no
                // separator, such as the two localized strings followed by 1005.
                map.put("msg", getString("gd_request_fail") + getString("gd_error_code") + requestCode);
            }
        }
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GDPostBean bean) {
        Map<String, Object> map = getMap();
        map.put("msg", getString("gd_network_fail"));
    }


    /**
     * 获取充值列表
     */
    public void getStoreList(Activity activity, String status, String startTime, String endTime) {
        HashMap<String, String> mapBody = new HashMap<>();

        String sessionId = GDAppInfo.getInstance().getUserInfo(activity).getSessionid();
        String token = GDAppInfo.getInstance().getUserInfo(activity).getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String comeform = "android";
        String timestamp = GDTimeUtil.getTimestamp();

        mapBody.put("gamecode", gamecode);
        mapBody.put("sessionid", sessionId);
        mapBody.put("token", token);
        mapBody.put("platform", platform);
        mapBody.put("comefrom", comeform);
        mapBody.put("timestamp", timestamp);
        mapBody.put("pageId", "0");
        mapBody.put("pageSize", "100");
        mapBody.put("status", status);
        mapBody.put("startTime", startTime);
        mapBody.put("endTime", endTime);

        // Only session id, token, game code, platform, source and timestamp plus
        // GDConfig.LOGIN_KEY are signed; paging, status and time range are sent but not covered by
        // the hash.
        StringBuffer stringBuffer = new StringBuffer(sessionId).append(token)
                .append(gamecode).append(platform).append(comeform).append(timestamp)
                .append(GDConfig.LOGIN_KEY);

        String signature = MD5.getMD5(stringBuffer.toString());
        mapBody.put("signature", signature);

        // Page 0 with size 100 is the only page ever requested, so at most that many orders come
        // back.
        GDPostBean bean = new GDPostBean(GDConfig.GET_STORES, 407, mapBody);
        bean.setShowLoading(false);
        jsonRequest(bean);

    }

    // ====================获取当前语言的文字===========================
    public String getString(String string) {
        return ResLoader.getString(context, string);
    }
}
