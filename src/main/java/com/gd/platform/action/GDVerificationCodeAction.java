/*
 * Requests and checks SMS and email verification codes. Each of the five methods builds a body
 * from its arguments and GDAppInfo, signs two or three fields plus the timestamp and a fixed key
 * with MD5, and posts under its own request number: 202, 210, 211, 212 or 213. jsonRequestHandle
 * treats every reply alike and stores only the result code, so a caller tells replies apart by
 * which call it made.
 */
package com.gd.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 验证码
 */
public class GDVerificationCodeAction extends GDAction {

    public GDVerificationCodeAction(Context context) {
        super(context);
    }

    /**
     * 发送忘记密码短信
     *
     * @param mobile    手机
     * @param areacode  手机区号
     *                  <p>
     *                  mobile,gamecode,timestamp
     */
    public void sendForgetSms(String mobile, String areacode) {
        // The digest covers mobile, gamecode and timestamp, then a fixed key. areacode, language,
        // platform and comefrom are sent unsigned.
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String timeStamp = GDTimeUtil.getTimestamp();
        StringBuffer sb = new StringBuffer();
        String signature = MD5.getMD5(sb.append(mobile).append(gamecode)
                .append(timeStamp).append("SIGN_KEY_PLACEHOLDER").toString());
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("mobile", mobile);
        bodyMap.put("areacode", areacode);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("timestamp", timeStamp);
        bodyMap.put("signature", signature);
        bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
        // Request number 202. The handler does not branch on it.
        GDPostBean bean = new GDPostBean(GDConfig.GD_FORGET_SMS,
                202);
        bean.setBodyMap(bodyMap);
        jsonRequest(bean);
    }

    /**
     * 绑定手机-发短信
     *
     * @param mobile    手机
     * @param areacode  手机区号
     *                  <p>
     *                  mobile,gamecode,timestamp
     */
    public void sendBindSms(String mobile, String areacode) {
        // With no signed-in user the method returns without sending anything, so no reply and no
        // code ever arrive.
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String timeStamp = GDTimeUtil.getTimestamp();
        StringBuffer sb = new StringBuffer();
        // sessionid and token are sent but not signed. The digest is built exactly as in
        // sendForgetSms, from mobile, gamecode and timestamp.
        String signature = MD5.getMD5(sb.append(mobile).append(gamecode)
                .append(timeStamp).append("SIGN_KEY_PLACEHOLDER").toString());
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("mobile", mobile);
        bodyMap.put("areacode", areacode);
        bodyMap.put("sessionid", sessionid);
        bodyMap.put("token", token);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("timestamp", timeStamp);
        bodyMap.put("signature", signature);
        bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
        // Request number 210.
        GDPostBean bean = new GDPostBean(GDConfig.GD_BIND_SMS,
                210);
        bean.setBodyMap(bodyMap);
        jsonRequest(bean);
    }

    /**
     * 绑定手机-验证短信验证码
     *
     * @param mobile    手机
     * @param areacode  手机区号
     *                  <p>
     *                  mobile,smscode,timestamp
     */
    public void validSms(String mobile, String areacode, String smsCode) {
        // No gamecode is sent. The digest is mobile, then smsCode, then the timestamp and key, so
        // the code being checked is covered by the signature.
        String timeStamp = GDTimeUtil.getTimestamp();
        StringBuffer sb = new StringBuffer();
        String signature = MD5.getMD5(sb.append(mobile).append(smsCode)
                .append(timeStamp).append("SIGN_KEY_PLACEHOLDER").toString());
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("mobile", mobile);
        bodyMap.put("areacode", areacode);
        bodyMap.put("smscode", smsCode);
        bodyMap.put("timestamp", timeStamp);
        bodyMap.put("signature", signature);
        bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
        // Request number 211.
        GDPostBean bean = new GDPostBean(GDConfig.GD_BIND_VALID_SMS,
                211);
        bean.setBodyMap(bodyMap);
        jsonRequest(bean);
    }

    /**
     * 发邮件
     *
     * @param email 邮件地址
     *              <p>
     *              email,gamecode,timestamp
     */
    public void sendEmail(String email) {
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String timeStamp = GDTimeUtil.getTimestamp();
        StringBuffer sb = new StringBuffer();
        // The digest is email, gamecode and timestamp, the same shape as sendForgetSms with email
        // in place of mobile.
        String signature = MD5.getMD5(sb.append(email).append(gamecode)
                .append(timeStamp).append("SIGN_KEY_PLACEHOLDER").toString());
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("email", email);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("timestamp", timeStamp);
        bodyMap.put("signature", signature);
        bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
        // Request number 212.
        GDPostBean bean = new GDPostBean(GDConfig.GD_FORGET_SEND_EMAIL,
                212);
        bean.setBodyMap(bodyMap);
        jsonRequest(bean);
    }

    /**
     * 验证邮件
     *
     * @param email    邮件地址
     * @param mailCode 邮件验证码
     *                 <p>
     *                 email,mailcode,timestamp
     */
    public void validEmail(String email, String mailCode) {
        String timeStamp = GDTimeUtil.getTimestamp();
        StringBuffer sb = new StringBuffer();
        // The digest is email, then mailCode, then timestamp and key. gamecode is neither sent nor
        // signed.
        String signature = MD5.getMD5(sb.append(email).append(mailCode)
                .append(timeStamp).append("SIGN_KEY_PLACEHOLDER").toString());
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("email", email);
        bodyMap.put("mailcode", mailCode);
        bodyMap.put("timestamp", timeStamp);
        bodyMap.put("signature", signature);
        bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
        // Request number 213.
        GDPostBean bean = new GDPostBean(GDConfig.GD_VALID_EMAIL,
                213);
        bean.setBodyMap(bodyMap);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestNum, int code,
                                  GDPostBean bean) {
        // Writes to the map field directly instead of using getMap. Only code is recorded,
        // whatever the request number.
        map.put("code", code);
    }

    /**
     * Failures leave the map untouched, so after a network error the caller sees no new code.
     */
    @Override
    public void requestFailed(VolleyError volleyError, int requestNum,
                              GDPostBean bean) {
    }
}
