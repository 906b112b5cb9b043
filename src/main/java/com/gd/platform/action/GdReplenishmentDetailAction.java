/*
 * Fetches the signed-in user's replenishment list and puts it in the shared result map.
 * getRefundList does nothing without a user. Otherwise it signs the session and app fields with a
 * fixed key, posts under request number 607 and parses the reply as GDReplenishmentListResponse.
 * jsonRequestHandle then stores code and, on 1000, the list from the response's data.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.dto.GDReplenishmentListResponse;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GdReplenishmentDetailAction extends GDAction {

    public GdReplenishmentDetailAction(Context context) {
        super(context);
    }

    //补单列表
    public void getRefundList() {
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        // Without a user nothing is sent and no reply follows.
        if (user == null) {
            return;
        }
        HashMap<String, String> vo = new HashMap<String, String>();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String comefrom = "android";
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String sessionid = user.getSessionid();
        String token = user.getToken();
        String channel = "android";
        String timestamp = GDTimeUtil.getTimestamp();
        String language = GDAppInfo.getInstance().getLanguage(context);
        // The digest input is plain concatenation in this order: sessionid, token, gamecode,
        // platform, comefrom, timestamp, key. channel and language are sent but not signed.
        String signature = MD5.getMD5(sessionid + token + gamecode + platform + comefrom + timestamp + "REFUND_SIGN_KEY_PLACEHOLDER");
        vo.put("gamecode", gamecode);
        vo.put("comefrom", comefrom);
        vo.put("platform", platform);
        vo.put("sessionid", sessionid);
        vo.put("token", token);
        vo.put("channel", channel);
        vo.put("signature", signature);
        vo.put("timestamp", timestamp);
        vo.put("language", language);
        // Request number 607 ties the reply to the handler's only case, and the class argument
        // makes bean.getObj return a GDReplenishmentListResponse.
        GDPostBean bean = new GDPostBean(GDConfig.GD_REPLENISHMENT_LIST_TEST_URL,
                607, vo, GDReplenishmentListResponse.class);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestNum,
                                  int code, GDPostBean bean) {
        Map<String, Object> m = getMap();
        // code is stored for every reply. list is added only for request 607 with code 1000.
        m.put("code", code);
        switch (requestNum) {
            case 607: {
                switch (code) {
                    case 1000:
                        GDReplenishmentListResponse item = (GDReplenishmentListResponse) bean.getObj();
                        // The list is taken from the response's data and stored under list as
                        // returned.
                        ArrayList<GDReplenishmentListData> list = item.getData();
                        m.put("list",list);
                        break;
                }
            }
        }
    }
}
