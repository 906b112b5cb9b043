/*
 * Sends a trial account's shown id and random password to the check-uid endpoint as request 209,
 * signed with MD5, and puts the reply's code into the map from getMap. When the code is 2009 it
 * also stores the data array as a list of strings under "username". requestFailed in this class
 * adds nothing to the map.
 */
package com.gd.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回试玩账号：校验 UID 与随机密码
 */
public class GDFindUidAction extends GDAction {

    public GDFindUidAction(Context context) {
        super(context);
    }

    public void checkUid(String uid, String randPwd) {
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();
        // MD5 of uid, random password, game code and timestamp, joined with no separator and
        // followed by a fixed key; the server must join the same fields in the same order, so
        // changing any field or its order breaks the check.
        String signature = MD5.getMD5(uid + randPwd + gamecode + timestamp + "SIGN_KEY_PLACEHOLDER");
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("showid", uid);
        bodyMap.put("randPwd", randPwd);
        // machineid, language, comefrom and platform are sent but are not part of the signature.
        bodyMap.put("machineid", GDAppInfo.getInstance().getMachineID(context));
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
        bodyMap.put("signature", signature);
        jsonRequest(new GDPostBean(GDConfig.GD_CHECK_UID, 209, bodyMap));
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestNum, int code, GDPostBean bean) {
        Map<String, Object> m = getMap();
        m.put("code", code);
        // 2009：该试玩账号已绑定，data 为已绑定的账号名
        if (code == 2009) {
            // A missing data field defaults to "[]", which gives an empty list rather than null.
            m.put("username", JSON.parseArray(json.optString("data", "[]"), String.class));
        }
    }

    @Override
    public void requestFailed(VolleyError volleyError, int requestNum, GDPostBean bean) {
    }
}
