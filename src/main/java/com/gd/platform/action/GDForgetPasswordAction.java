/*
 * Resets a password from an account, a new password and a verification code. The password is
 * Base64-encoded, the request is signed with MD5 and posted as request 207, and the reply's code
 * goes into the shared map together with the account name read back from the request body.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Base64;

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
 * 忘记密码：以手机或邮箱验证码重设密码
 */
public class GDForgetPasswordAction extends GDAction {

    public GDForgetPasswordAction(Context context) {
        super(context);
    }

    /**
     * @param account 手机号或邮箱
     * @param pwd     新密码
     * @param code    验证码
     */
    public void forgetPassword(String account, String pwd, String code) {
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();
        // Base64 without line breaks; getBytes uses the platform charset, which is UTF-8 on
        // Android, so "abc" is sent as "YWJj". The signature below covers this encoded form, not
        // the raw password.
        String password = Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP);
        // Fields are joined with no separator in the order account, encoded password, code, game
        // code, timestamp and then a fixed key, and the server must rebuild the same string.
        String signature = MD5.getMD5(account + password + code + gamecode + timestamp + "SIGN_KEY_PLACEHOLDER");
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("username", account);
        bodyMap.put("password", password);
        bodyMap.put("code", code);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
        bodyMap.put("signature", signature);
        // needsEnc is sent but is not covered by the signature.
        bodyMap.put("needsEnc", "1");
        jsonRequest(new GDPostBean(GDConfig.GD_FORGET_PASSWORD, 207, bodyMap));
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestNum, int code, GDPostBean bean) {
        Map<String, Object> m = getMap();
        m.put("code", code);
        // Read from the request body rather than the reply, so it is the account exactly as it was
        // sent.
        m.put("username", bean.getBodyMap().get("username"));
    }

    @Override
    public void requestFailed(VolleyError volleyError, int requestNum, GDPostBean bean) {
    }
}
