/*
 * Claims one gift for the signed-in player on one server and role. getGameGift reads the session
 * and game settings from GDAppInfo and builds a signed POST. jsonRequest sends it, and the base
 * action calls jsonRequestHandle or requestFailed. A reply leaves its result code and parsed gift
 * in the map from getMap(), where callers read it.
 */
package com.gd.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDGetGameGift;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 领取游戏礼包：1000 返回序列号，5001 已领取
 */
public class GDGetGameGiftAction extends GDAction {

    public GDGetGameGiftAction(Context context) {
        super(context);
    }

    public void getGameGift(String serverCode, String giftId, String roleId) {
        // With no signed-in user the method returns quietly and nothing is sent, so the map is
        // left as it was.
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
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
        bodyMap.put("servercode", serverCode);
        bodyMap.put("id", giftId);
        bodyMap.put("roleid", roleId);
        // The digest covers sessionid, token, gamecode, platform, "android" and timestamp, in that
        // order, followed by LOGIN_KEY. servercode, id, roleid and language are sent but not
        // signed. Reordering or adding fields changes the digest.
        bodyMap.put("signature", MD5.getMD5(user.getSessionid() + user.getToken() + gamecode + platform + "android" + timestamp + GDConfig.LOGIN_KEY));
        jsonRequest(new GDPostBean(GDConfig.GD_GET_GAME_GIFT, 602, bodyMap));
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestNum, int code, GDPostBean bean) {
        Map<String, Object> m = getMap();
        m.put("code", code);
        // A reply without "data" parses "{}" into an empty GDGetGameGift rather than null. The
        // object is stored whatever the code is.
        m.put("data", JSON.parseObject(json.optString("data", "{}"), GDGetGameGift.class));
    }

    /**
     * A failed request writes nothing to the map.
     */
    @Override
    public void requestFailed(VolleyError volleyError, int requestNum, GDPostBean bean) {
    }
}
