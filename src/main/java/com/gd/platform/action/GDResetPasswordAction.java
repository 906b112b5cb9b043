/*
 * Sends a signed password change for the stored user as request type 208 and reports only the
 * response code. resetPassword returns without sending when no user is stored. Otherwise it
 * Base64-encodes both passwords, signs them with the session and game values and a fixed key, and
 * marks the body with needsEnc. jsonRequestHandle records the code for every reply, so callers
 * tell success from failure by that code alone.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDResetPasswordAction extends GDAction {

    public GDResetPasswordAction(Context context) {
        super(context);
    }

    public void resetPassword(String oldPwd, String newPwd) {
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        if (user == null) return;
        String sessionid = user.getSessionid();
        String token = user.getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();
        String encodeOldPwd = Base64.encodeToString(oldPwd.getBytes(), Base64.NO_WRAP);
        String encodeNewPwd = Base64.encodeToString(newPwd.getBytes(), Base64.NO_WRAP);
        // MD5 of session id, token, game code, old and new encoded passwords and timestamp in that
        // order, plus a fixed key; the body must carry these same encoded values.
        String signature = MD5.getMD5(sessionid + token + gamecode + encodeOldPwd + encodeNewPwd + timestamp + "SIGNATURE_KEY_PLACEHOLDER");

        HashMap<String, String> mapBody = new HashMap<>();
        mapBody.put("sessionid", sessionid);
        mapBody.put("token", token);
        mapBody.put("oldPwd", encodeOldPwd);
        mapBody.put("newPwd", encodeNewPwd);
        mapBody.put("gamecode", gamecode);
        mapBody.put("timestamp", timestamp);
        mapBody.put("language", GDAppInfo.getInstance().getLanguage(context));
        mapBody.put("comefrom", "android");
        mapBody.put("platform", GDAppInfo.getInstance().getPlatform(context));
        mapBody.put("signature", signature);
        mapBody.put("needsEnc", "1");
        GDPostBean bean = new GDPostBean(GDConfig.GD_RESET_PASSWORD, 208, mapBody);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int reuqestType, int requestCode, GDPostBean bean) {
        Map<String, Object> map = getMap();
        // No type check is made here, so any reply's code lands in the map; code 1000 is the
        // success value the sibling actions test for.
        map.put("code", requestCode);
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GDPostBean bean) {
    }
}
