/*
 * Fetches the gift list for the signed-in user as request 601 without a loading dialog, signing
 * the session id, token, game code, platform, "android" and the timestamp with LOGIN_KEY. On
 * success the code and the parsed list of GDGameGiftData go into the shared map; on any other code
 * only the code is stored.
 */
package com.gd.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDGameGiftData;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏礼包列表
 */
public class GDGameGiftAction extends GDAction {

    public GDGameGiftAction(Context context) {
        super(context);
    }

    /**
     * The member centre calls this from a worker thread, so no loading dialog is shown.
     */
    public void getGameGift() {
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        // With no saved user, no request is sent and nothing is put in the map.
        if (user == null) return;
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String timestamp = GDTimeUtil.getTimestamp();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("sessionid", user.getSessionid());
        bodyMap.put("token", user.getToken());
        bodyMap.put("platform", platform);
        bodyMap.put("comefrom", "android");
        bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
        bodyMap.put("timestamp", timestamp);
        // The concatenation order must match the server's; the system-message request signs the
        // same fields in the same order with the same key.
        bodyMap.put("signature", MD5.getMD5(user.getSessionid() + user.getToken() + gamecode + platform + "android" + timestamp + GDConfig.LOGIN_KEY));
        GDPostBean bean = new GDPostBean(GDConfig.GD_GAME_GIFT_LIST, 601, bodyMap);
        bean.setShowLoading(false);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestNum, int code, GDPostBean bean) {
        Map<String, Object> m = getMap();
        m.put("code", code);
        if (code == default_code) {
            // A missing data field parses as an empty list rather than null.
            m.put("data", JSON.parseArray(json.optString("data", "[]"), GDGameGiftData.class));
        }
    }

    @Override
    public void requestFailed(VolleyError volleyError, int requestNum, GDPostBean bean) {
    }
}
