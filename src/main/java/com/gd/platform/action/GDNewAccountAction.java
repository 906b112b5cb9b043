/*
 * Builds and posts signed requests for registering a new sub-account under the logged-in user,
 * either by email or by phone with an SMS code (both type 1101). It also sends the two SMS steps,
 * types 1102 and 1103. All of them take session id and token from the user stored in GDAppInfo, so
 * a login must have saved one first. The email and phone paths share
 * buildCreateNewAccountRequestParams and tag the bean with which path was taken. jsonRequestHandle
 * reads that tag back on a successful 1101 reply and returns it together with the body that was
 * sent.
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

public class GDNewAccountAction extends GDAction {

    public GDNewAccountAction(Context context) {
        super(context);
    }

    public void createNewAccountWithEmail(String email, String password) {
        HashMap<String, String> mapBody = buildCreateNewAccountRequestParams(email, password);

        GDPostBean bean = new GDPostBean(GDConfig.GD_USER_CHILD_REG_URL, 1101);
        bean.setBodyMap(mapBody);

        HashMap<String, Object> map = new HashMap<>();
        // Type 1 marks email registration and the phone path uses 0; the handler copies this value
        // into the result map on success.
        map.put("reg_new_account_type", 1);
        bean.setData(map);

        jsonRequest(bean);
    }

    public void createNewAccountWithPhone(String phone, String password, String areaCode, String smsCode) {
        HashMap<String, String> mapBody = buildCreateNewAccountRequestParams(phone, password);
        // Area code and SMS code are added after signing, so they are sent but are not part of the
        // signature.
        mapBody.put("areacode", areaCode);
        mapBody.put("smscode", smsCode);

        GDPostBean bean = new GDPostBean(GDConfig.GD_USER_CHILD_REG_URL, 1101);
        bean.setBodyMap(mapBody);

        HashMap<String, Object> data = new HashMap<>();
        data.put("reg_new_account_type", 0);
        bean.setData(data);

        jsonRequest(bean);
    }

    private HashMap<String, String> buildCreateNewAccountRequestParams(String account, String password) {
        HashMap<String, String> mapBody = new HashMap<>();

        GDAppInfo mAppInfo = GDAppInfo.getInstance();

        // The password is Base64-encoded without line breaks, and that encoded form is both signed
        // and sent.
        String encodeNewPwd = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
        String gamecode = mAppInfo.getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();
        String sessionId = mAppInfo.getUserInfo(context).getSessionid();
        String token = mAppInfo.getUserInfo(context).getToken();
        String machineId = mAppInfo.getMachineID(context);
        String language = mAppInfo.getLanguage(context);
        // The signature is the MD5 of session id, token, account, encoded password, machine id,
        // game code and timestamp, in that order, plus a fixed key; the body must carry exactly
        // these values.
        String signature = MD5.getMD5(sessionId + token + account + encodeNewPwd + machineId + gamecode + timestamp + "SIGNATURE_KEY_PLACEHOLDER");

        mapBody.put("sessionid", sessionId);
        mapBody.put("token", token);
        mapBody.put("username", account);
        mapBody.put("password", encodeNewPwd);
        mapBody.put("gamecode", gamecode);
        mapBody.put("timestamp", timestamp);
        mapBody.put("machineid", machineId);
        mapBody.put("language", language);
        mapBody.put("signature", signature);
        mapBody.put("version", GDAppInfo.getInstance().getVersionCode(context));
        mapBody.put("needsEnc", "1");

        return mapBody;
    }

    /**
     * 子帳號注冊手機驗證碼
     */
    public void childRegSms(String mobile, String areacode) {
        GDAppInfo mAppInfo = GDAppInfo.getInstance();
        String gamecode = mAppInfo.getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();
        String sessionId = mAppInfo.getUserInfo(context).getSessionid();
        String token = mAppInfo.getUserInfo(context).getToken();
        String machineId = mAppInfo.getMachineID(context);
        String language = mAppInfo.getLanguage(context);

        HashMap<String, String> mapBody = new HashMap<>();
        mapBody.put("sessionid", sessionId);
        mapBody.put("token", token);
        mapBody.put("mobile", mobile);
        mapBody.put("areacode", areacode);
        mapBody.put("gamecode", gamecode);
        mapBody.put("timestamp", timestamp);
        mapBody.put("machineid", machineId);
        mapBody.put("signature", timestamp);
        mapBody.put("language", language);

        // Type 1102 replies get only their response code recorded, since the handler returns early
        // for any type other than 1101.
        GDPostBean bean = new GDPostBean(GDConfig.GD_USER_CHILD_REG_SMS_URL, 1102);
        bean.setBodyMap(mapBody);
        jsonRequest(bean);
    }

    public void childRegValidSms(String mobile, String areacode, String smscode) {
        GDAppInfo mAppInfo = GDAppInfo.getInstance();
        String gamecode = mAppInfo.getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();
        String sessionId = mAppInfo.getUserInfo(context).getSessionid();
        String token = mAppInfo.getUserInfo(context).getToken();
        String machineId = mAppInfo.getMachineID(context);
        String language = mAppInfo.getLanguage(context);

        HashMap<String, String> mapBody = new HashMap<>();
        mapBody.put("sessionid", sessionId);
        mapBody.put("token", token);
        mapBody.put("mobile", mobile);
        mapBody.put("areacode", areacode);
        mapBody.put("gamecode", gamecode);
        mapBody.put("smscode", smscode);
        mapBody.put("timestamp", timestamp);
        mapBody.put("machineid", machineId);
        mapBody.put("signature", timestamp);
        mapBody.put("language", language);

        // Type 1103, like 1102, leaves only the response code in the result map.
        GDPostBean bean = new GDPostBean(GDConfig.GD_USER_CHILD_REG_VALID_SMS_URL, 1103);
        bean.setBodyMap(mapBody);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int reuqestType, int requestCode, GDPostBean bean) {
        Map<String, Object> map = getMap();
        map.put("code", requestCode);
        // The code is recorded before this check, so SMS replies still report success or failure
        // through "code".
        if (reuqestType != 1101) return;
        if (requestCode == 1000) {
            // On success the handler returns the body it sent, giving the caller the new account
            // name and other fields that the reply itself does not carry.
            map.put("data", bean.getBodyMap());
            map.put("reg_new_account_type", bean.getData().get("reg_new_account_type"));
        }
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GDPostBean bean) {
    }

}
