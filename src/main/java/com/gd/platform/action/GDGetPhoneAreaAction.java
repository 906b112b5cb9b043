/*
 * Fetches the list of phone area codes and stores the reply code and the parsed list in the shared
 * map from getMap(). The POST carries only language, timestamp, platform and comefrom.
 */
package com.gd.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取手机区号列表
 */
public class GDGetPhoneAreaAction extends GDAction {

    public GDGetPhoneAreaAction(Context context) {
        super(context);
    }

    /**
     * Screens call this from worker threads, so no loading dialog is shown.
     */
    public void getPhoneArea() {
        // There is no session and no signature, so no signed-in user is needed.
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
        bodyMap.put("timestamp", GDTimeUtil.getTimestamp());
        bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
        bodyMap.put("comefrom", "android");
        GDPostBean bean = new GDPostBean(GDConfig.GD_GET_PHONE_AREA, 409, bodyMap);
        bean.setShowLoading(false);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestNum, int code, GDPostBean bean) {
        Map<String, Object> m = getMap();
        m.put("code", code);
        // A missing "data" parses as "[]", so readers get an empty list rather than null.
        m.put("data", JSON.parseArray(json.optString("data", "[]"), GDPhoneAreaCodeInfo.class));
    }

    @Override
    public void requestFailed(VolleyError volleyError, int requestNum, GDPostBean bean) {
    }
}
