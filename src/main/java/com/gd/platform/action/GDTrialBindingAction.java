/*
 * Binds a trial account to an email address or a mobile number and records the result. Each
 * binding method gathers device and app values from GDAppInfo, Base64-encodes the password and
 * signs selected fields with MD5. It sends the body under request number 205 for email or 204 for
 * mobile. jsonRequestHandle matches the reply by that number and copies the bound email or mobile
 * back out of the request's own body map as username.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDTrialBindingAction extends GDAction {

    public GDTrialBindingAction(Context context) {
        super(context);
    }

    /**
     * 试玩用户找回邮箱
     * showid  		是
     * machineid	是  机器码
     * gamecode		是  游戏编码
     * sitecode		是  网站编号
     * email		是  邮箱
     * password		是  Base64加密密码原文
     * randPwd		是  随机密码
     * timestamp	是  时间戳
     */
    public void trialBindingEmail(String showid, String email, String pwd, String newPwd) {
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sitecode = "gd";
        String timeStamp = GDTimeUtil.getTimestamp();
        // Base64 here is an encoding, not encryption. NO_WRAP keeps the result on one line, and
        // getBytes uses the platform default charset.
        String password = Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP);
        StringBuffer sb = new StringBuffer();
        // The digest covers showid, machineid, gamecode, sitecode, email, newPwd and the
        // timestamp, then a fixed key string. The encoded password, language, platform and
        // comefrom are sent but not signed.
        String signature = MD5.getMD5(sb.append(showid).append(machineid).append(gamecode).append(sitecode).append(email).append(newPwd).append(timeStamp).append("SIGN_KEY_PLACEHOLDER").toString());
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("showid", showid);
        bodyMap.put("machineid", machineid);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("sitecode", sitecode);
        bodyMap.put("email", email);
        bodyMap.put("password", password);
        bodyMap.put("randPwd", newPwd);
        bodyMap.put("timestamp", timeStamp);
        bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
        bodyMap.put("signature", signature);
        bodyMap.put("needsEnc", "1");
        // 205 must match the email branch of jsonRequestHandle. The body is attached with
        // setBodyMap so the handler can read email back from the same bean.
        GDPostBean bean = new GDPostBean(GDConfig.GD_FIND_UID_BINDING_EMAIL, 205);
        bean.setBodyMap(bodyMap);
        jsonRequest(bean);
    }

    /**
     * 试玩用户绑定手机
     * showid  		是
     * machineid	是  机器码
     * gamecode		是  游戏编码
     * sitecode	    是  网站编号
     * mobile		是  手机号
     * password		是  Base64加密密码原文
     * randPwd		是  随机密码
     * smscode		是  短信验证码
     * timestamp	是  时间戳
     * areacode		是  手机区号
     */
    public void trialBindingPhone(String showid, String mobile, String pwd, String newPwd, String smsCode, String areacode) {
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sitecode = "gd";
        String timeStamp = GDTimeUtil.getTimestamp();
        // Encoded the same way as in trialBindingEmail.
        String password = Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP);
        StringBuffer sb = new StringBuffer();
        // Same order as the email digest, with mobile in place of email and smsCode added after
        // newPwd. areacode is sent but not signed.
        String signature = MD5.getMD5(sb.append(showid).append(machineid).append(gamecode).append(sitecode).append(mobile).append(newPwd).append(smsCode).append(timeStamp).append("SIGN_KEY_PLACEHOLDER").toString());
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("showid", showid);
        bodyMap.put("machineid", machineid);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("sitecode", sitecode);
        bodyMap.put("mobile", mobile);
        bodyMap.put("password", password);
        bodyMap.put("randPwd", newPwd);
        bodyMap.put("smscode", smsCode);
        bodyMap.put("timestamp", timeStamp);
        bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
        bodyMap.put("signature", signature);
        bodyMap.put("areacode", areacode);
        bodyMap.put("needsEnc", "1");
        // 204 must match the mobile branch of jsonRequestHandle, which reads mobile back from this
        // body map.
        GDPostBean bean = new GDPostBean(GDConfig.GD_FIND_UID_BINDING_MOBILE, 204);
        bean.setBodyMap(bodyMap);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestNum, int code,
                                  GDPostBean bean) {
        // code is always stored. username is added only for codes 1000 and 2009 of requests 205
        // and 204, and other codes leave just code.
        Map<String, Object> m = getMap();
        m.put("code", code);
        if (requestNum == 205) {
            // Both 1000 and 2009 report the bound email as username, but only 1000 logs the
            // guest-find event.
            if (code == 1000) {
                m.put("username", bean.getBodyMap().get("email"));
                // 统计试玩用户找回账号操作
                handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GUEST_FIND, null);
            } else if (code == 2009) {
                m.put("username", bean.getBodyMap().get("email"));
            }
        } else if (requestNum == 204) {
            // Same as the email branch, with the bound mobile number reported as username.
            if (code == 1000) {
                m.put("username", bean.getBodyMap().get("mobile"));
                // 统计试玩用户找回账号操作
                handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GUEST_FIND, null);
            } else if (code == 2009) {
                m.put("username", bean.getBodyMap().get("mobile"));
            }
        }
    }

    /**
     * Failures are ignored, so the result map keeps whatever it held before.
     */
    @Override
    public void requestFailed(VolleyError volleyError, int requestNum,
                              GDPostBean bean) {
    }
}
