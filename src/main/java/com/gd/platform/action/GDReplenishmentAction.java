/*
 * Requests the user's pending replenishment details as request type 606 and copies them into the
 * shared result map. getRefund does nothing without a stored user. Otherwise it stores the
 * timestamp in user preferences, signs session and game values with a fixed refund key, notes the
 * start time and posts the request. jsonRequestHandle logs how many milliseconds the round trip
 * took and, on code 1000, copies six fields of the parsed GDReplenishmentInfo into the map.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDReplenishmentInfo;
import com.gd.platform.dto.GDReplenishmentResponse;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDReplenishmentAction extends GDAction {

    /**
     * Set just before sending and read by the handler to log elapsed time; it is per instance, so
     * a second call on the same instance overwrites the first start time.
     */
    private long mBeginRefundRequestTime;

    public GDReplenishmentAction(Context context) {
        super(context);
    }

    public void getRefund() {
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        if (user == null) return;
        GDUserSharedPreferences userSharedPreferences = new GDUserSharedPreferences(context);
        String timestamp = GDTimeUtil.getTimestamp();
        userSharedPreferences.setTimesTamp(timestamp);

        HashMap<String, String> mapBody = new HashMap<>();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String comefrom = "android";
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String sessionid = user.getSessionid();
        String token = user.getToken();
        String channel = "android";
        String language = GDAppInfo.getInstance().getLanguage(context);
        // MD5 of session id, token, game code, platform, source and timestamp in that order plus
        // the refund key; channel, language and mode are sent unsigned.
        String signature = MD5.getMD5(sessionid + token + gamecode + platform + comefrom + timestamp + "REFUND_SIGNATURE_KEY_PLACEHOLDER");
        mapBody.put("gamecode", gamecode);
        mapBody.put("comefrom", comefrom);
        mapBody.put("platform", platform);
        mapBody.put("sessionid", sessionid);
        mapBody.put("token", token);
        mapBody.put("channel", channel);
        mapBody.put("signature", signature);
        mapBody.put("timestamp", timestamp);
        mapBody.put("language", language);
        mapBody.put("mode", "new");

        // The class passed here is what the handler casts bean.getObj() to.
        GDPostBean bean = new GDPostBean(GDConfig.GD_REPLENISHMENT_TEST_URL, 606, mapBody, GDReplenishmentResponse.class);
        mBeginRefundRequestTime = System.currentTimeMillis();
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int reuqestType, int requestCode, GDPostBean bean) {
        Map<String, Object> map = getMap();
        // The code is recorded before the type check, so callers can see a failure code even when
        // no fields follow.
        map.put("code", requestCode);
        if (reuqestType != 606) return;
        long finishRefundRequestTime = System.currentTimeMillis();
        Log.i("测试login", "refund: " + (finishRefundRequestTime - mBeginRefundRequestTime));
        if (requestCode == 1000) {
            GDReplenishmentInfo data = ((GDReplenishmentResponse) bean.getObj()).getData();
            // The fields are copied exactly as the reply returns them, with no conversion or
            // defaults.
            map.put("dk", data.getDk());
            map.put("ct", data.getCt());
            map.put("amountTotal", data.getAmountTotal());
            map.put("createTime", data.getCreateTime());
            map.put("currency", data.getCurrency());
            map.put("flag", data.getFlag());
        }
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GDPostBean bean) {
    }
}
