/*
 * Fetches system messages for the signed-in user as request 408, signed like the gift list and
 * without a loading dialog. On success each message is registered in the local read-state store,
 * given its stored read flag and counted if unread, and then the list and that count go into the
 * shared map beside the code. Any other code stores the code alone.
 */
package com.gd.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.db.GDSystemMessageRecordDb;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.dto.GDSystemMessageRecord;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏系统消息：列表来自服务器，已读状态记在本地（GDSystemMessageRecordDb）
 */
public class GDGameSystemMessageAction extends GDAction {

    public GDGameSystemMessageAction(Context context) {
        super(context);
    }

    /**
     * The member centre calls this from a worker thread, so no loading dialog is shown.
     */
    public void getMessage() {
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        // With no saved user, no request is sent and the map is left untouched.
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
        bodyMap.put("signature", MD5.getMD5(user.getSessionid() + user.getToken() + gamecode + platform + "android" + timestamp + GDConfig.LOGIN_KEY));
        GDPostBean bean = new GDPostBean(GDConfig.GD_SYSTEM_MESSAGE, 408, bodyMap);
        bean.setShowLoading(false);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestNum, int code, GDPostBean bean) {
        Map<String, Object> m = getMap();
        m.put("code", code);
        // Any other code stops here, so data and count are absent rather than empty, and callers
        // must check code first.
        if (code != default_code) return;
        // A missing data field yields an empty list, which leaves count at 0.
        ArrayList<GDGameSystemMessageData> list = new ArrayList<>(JSON.parseArray(json.optString("data", "[]"), GDGameSystemMessageData.class));
        int count = 0;
        for (GDGameSystemMessageData message : list) {
            GDSystemMessageRecord record = new GDSystemMessageRecord();
            record.setId(message.getId());
            // Each id is registered before its read flag is looked up, so a message seen for the
            // first time is already in the store when isSystemMessageRead runs.
            GDAppInfo.getInstance().saveSystemMessage(context, record);
            message.setIsRead(GDAppInfo.getInstance().isSystemMessageRead(context, message.getId()));
            // Only NOTREAD counts: three messages whose flags come back NOTREAD, read and NOTREAD
            // give a count of 2.
            if (message.getIsRead() == GDSystemMessageRecordDb.NOTREAD) {
                count++;
            }
        }
        m.put("data", list);
        // count holds the unread total, not the size of the list.
        m.put("count", count);
    }

    @Override
    public void requestFailed(VolleyError volleyError, int requestNum, GDPostBean bean) {
    }
}
