/*
 * Checks whether Google Play services can be used, then asks the server for the purchasable items
 * of one server and role. getGDItemList builds a signed POST from the session and app settings.
 * jsonRequestHandle always records the reply code, and parses the item list only when the code
 * equals default_code.
 */
package com.gd.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Google Play 商品列表（旧 GP 页面）
 */
public class GDGooglePayAction extends GDAction {

    public interface GetGpItemListener {
        void onGetItem();
    }

    public GDGooglePayAction(Context context) {
        super(context);
    }

    public boolean isGooglePlayServiceAvailable(Context context) {
        // This is true only for ConnectionResult.SUCCESS. Any other status, such as services that
        // are missing or need an update, gives false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public void getGDItemList(String serverCode, String roleId) {
        // This expects a signed-in user: user is dereferenced with no null check.
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        String sessionid = user.getSessionid();
        String token = user.getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String language = GDAppInfo.getInstance().getLanguage(context);
        String version = GDAppInfo.getInstance().getVersionCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String timestamp = GDTimeUtil.getTimestamp();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("sessionid", sessionid);
        bodyMap.put("token", token);
        bodyMap.put("language", language);
        bodyMap.put("version", version);
        bodyMap.put("servercode", serverCode);
        bodyMap.put("roleid", roleId);
        bodyMap.put("platform", platform);
        bodyMap.put("comefrom", "android");
        bodyMap.put("channel", "android");
        bodyMap.put("timestamp", timestamp);
        // Signed in this order: sessionid, token, gamecode, serverCode, version, language,
        // platform, comefrom, channel, timestamp, then LOGIN_KEY. roleId is sent but not signed.
        bodyMap.put("signature", MD5.getMD5(sessionid + token + gamecode + serverCode + version + language + platform + "android" + "android" + timestamp + GDConfig.LOGIN_KEY));
        jsonRequest(new GDPostBean(GDConfig.GD_GET_ITEM_LIST, 405, bodyMap));
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestNum, int code, GDPostBean bean) {
        Map<String, Object> m = getMap();
        m.put("code", code);
        // On any other code only "code" is written here.
        if (code == default_code) {
            // A missing "data" gives an empty list.
            m.put("items", JSON.parseArray(json.optString("data", "[]"), GDGpPayItem.class));
        }
    }

    @Override
    public void requestFailed(VolleyError volleyError, int requestNum, GDPostBean bean) {
    }
}
