/*
 * Sends two signed invite requests to the server, an activation callback and a reward, through the
 * inherited jsonRequest, and handles their replies in jsonRequestHandle. Each request serialises
 * its bean to JSON with fastjson, base64-encodes it and signs it with an MD5 over the payload, a
 * timestamp and a fixed salt. The reward signature also covers the current user's session id and
 * token. The activity id, and for callbacks the activity type, travels in the post bean's
 * pass-through data, and the handler reads it back by request code (2 or 3) into the shared result
 * map.
 */
package com.gd.sdk.action;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAction;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.appsflyer.GDAppsFlyer;
import com.gd.sdk.appsflyer.dto.ActiveInviteCallbackBean;
import com.gd.sdk.appsflyer.dto.ActiveInviteRewardBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDAppsFlyerAction extends GDAction {
    private static final String TAG = "GDSDK_AppsFlyerAction";

    public GDAppsFlyerAction(Context context) {
        super(context);
        setContext(context);
    }

    /**
     * 通知服务器：邀请激活回调
     */
    public void activeInviteCallBack(ActiveInviteCallbackBean activeInviteCallbackBean) {
        HashMap<String, String> body = new HashMap<>();
        GDPostBean postBean;

        String jsonString = JSON.toJSONString(activeInviteCallbackBean);
        GDDebug.debug(context, "請求activeInviteCallBack,jsonString={" + jsonString + "}");

        // The trimmed string is both sent as "data" and hashed, so the field and the signature are
        // built from the same characters.
        String base64String = GDAppsFlyer.base64Encode(jsonString).trim();
        String timestamp = GDTimeUtil.getTimestamp();
        // The MD5 input is data + timestamp + salt joined with no separators; changing the order
        // changes the hash.
        String signature = base64String + timestamp + "SIGNATURE_SALT_PLACEHOLDER";
        String signatureMd5 = MD5.getMD5(signature);

        //请求参数
        body.put("data", base64String);
        body.put("timestamp", timestamp);
        body.put("signature", signatureMd5);

        // Request code 2 is what jsonRequestHandle uses to recognise this callback reply.
        postBean = new GDPostBean(GDConfig.GD_INVITE_ACTIVE_CALLBACK, 2, body);

        //透传数据
        HashMap<String, Object> passThroughMap = new HashMap<>();
        passThroughMap.put("activity_id", activeInviteCallbackBean.activityid);
        passThroughMap.put("activity_type", activeInviteCallbackBean.activity_type);
        // The pass-through map is not part of the request body; it is read back with getData from
        // the bean handed to jsonRequestHandle.
        postBean.setData(passThroughMap);
        jsonRequest(postBean);
    }

    /**
     * 通知服务器发放邀请奖励
     */
    public void activeInviteReward(ActiveInviteRewardBean activeInviteRewardBean) {
        HashMap<String, String> body = new HashMap<>();
        GDPostBean postBean;

        String jsonString = JSON.toJSONString(activeInviteRewardBean);
        GDDebug.debug(context, "activeInviteReward,jsonString={" + jsonString + "}");
        String base64String = GDAppsFlyer.base64Encode(jsonString).trim();
        String timestamp = GDTimeUtil.getTimestamp();
        // The session id and token come from the current user info, and both are sent as fields
        // and included in the signature.
        String sessionId = GDLib.getInstance().getUserInfo(context).getSessionid();
        String token = GDLib.getInstance().getUserInfo(context).getToken();
        // Order here is sessionId + token + data + timestamp + salt, again without separators.
        String signature = sessionId + token + base64String + timestamp + "SIGNATURE_SALT_PLACEHOLDER";
        String signatureMd5 = MD5.getMD5(signature);

        //请求参数
        body.put("data", base64String);
        body.put("sessionid", sessionId);
        body.put("token", token);
        body.put("timestamp", timestamp);
        body.put("signature", signatureMd5);

        // Request code 3 marks the reward reply in jsonRequestHandle.
        postBean = new GDPostBean(GDConfig.GD_INVITE_ACTIVE_REWARD, 3, body);
        //透传数据
        HashMap<String, Object> passThroughMap = new HashMap<>();
        passThroughMap.put("activity_id", activeInviteRewardBean.activityid);
        postBean.setData(passThroughMap);
        jsonRequest(postBean);
    }

    @Override
    public void jsonRequestHandle(JSONObject obj, int requestName, int code,
                                  GDPostBean postBean) {
        // The result code is always put into the map; activity_id is added only when the code is
        // 1000.
        Map<String, Object> map = getMap();
        map.put("code", code);
        //获取透传值
        HashMap<String, Object> passThroughMap;
        String activity_id;
        String activity_type;
        // On a successful callback both pass-through values are logged, but only activity_id goes
        // into the map; failures are only logged.
        if (requestName == 2) {
            if (code == 1000) {
                passThroughMap = postBean.getData();
                activity_id = (String) passThroughMap.get("activity_id");
                activity_type = (String) passThroughMap.get("activity_type");
                GDDebug.debug(context, "activity_id={" + activity_id + "}"
                        + ", activity_type={" + activity_type + "}");
                map.put("activity_id", activity_id);
            } else {
                Log.e(TAG, "AppsFlyer invite callback fail,Code={" + code + "}");
            }
        } else if (requestName == 3) {
            if (code == 1000) {
                passThroughMap = postBean.getData();
                activity_id = (String) passThroughMap.get("activity_id");
                map.put("activity_id", activity_id);
            } else {
                Log.e(TAG, "AppsFlyer invite reward fail, Code={" + code + "}");
            }
        }
    }
}
