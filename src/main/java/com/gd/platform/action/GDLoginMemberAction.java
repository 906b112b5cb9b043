/*
 * Signs an account-and-password login request, posts it as request type 103, and turns the
 * server's reply into stored user state plus entries in the shared result map. loginMember reads
 * device and app values from GDAppInfo, Base64-encodes the password, hashes the joined fields with
 * MD5, stores the timestamp in user preferences, and sends the body through the inherited
 * jsonRequest. jsonRequestHandle then runs on the reply. On code 1000 it saves the user and a
 * login record, checks account bindings, puts a User and three server fields in the map, and logs
 * a login event. Any other code logs a failure event carrying the server's message.
 */
package com.gd.platform.action;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.GDMemberLoginNew;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.ad.GDAD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员登录 Action
 */
public class GDLoginMemberAction extends GDAction {
    public GDLoginMemberAction(Context context) {
        super(context);
    }

    public void loginMember(String username, String password) {
        String machineId = GDAppInfo.getInstance().getMachineID(context);
        String gameCode = GDAppInfo.getInstance().getGameCode(context);
        String comeFrom = "android";
        String timestamp = GDTimeUtil.getTimestamp();
        String encodePassword = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
        // The signature is the MD5 of username, encoded password, game code, source, machine id
        // and timestamp, in that order, followed by a fixed key string; every signed value must be
        // the same one put in the body below, or the hash will not match it.
        String signature = MD5.getMD5(username + encodePassword + gameCode + comeFrom + machineId + timestamp + "SIGNATURE_KEY_PLACEHOLDER");
        String channel = "android";

        GDUserSharedPreferences userSharedPreferences = new GDUserSharedPreferences(context);
        // The timestamp stored in preferences is the same one that is signed and sent, so later
        // code reading it sees this login's value.
        userSharedPreferences.setTimesTamp(timestamp);

        HashMap<String, String> mapBody = new HashMap<>();
        mapBody.put("needsEnc", "1");
        mapBody.put("machineid", machineId);
        mapBody.put("gamecode", gameCode);
        mapBody.put("comefrom", comeFrom);
        mapBody.put("username", username);
        mapBody.put("password", encodePassword);
        mapBody.put("timestamp", timestamp);
        mapBody.put("language", GDAppInfo.getInstance().getLanguage(context));
        mapBody.put("platform", GDAppInfo.getInstance().getPlatform(context));
        mapBody.put("version", GDAppInfo.getInstance().getVersionCode(context));
        mapBody.put("signature", signature);
        String notifyToken = new GDFCMTokenShare(context).get();
        // A missing push token is sent as the literal text "null" rather than leaving the field
        // out.
        if (notifyToken == null) notifyToken = "null";
        mapBody.put("notifyToken", notifyToken);
        mapBody.put("channel", channel);
        mapBody.put("mode", "new");

        // Type 103 is the value jsonRequestHandle checks for; setClazz names the class the reply
        // is parsed into, which the handler reads back through bean.getObj().
        GDPostBean bean = new GDPostBean(GDConfig.GD_LOGIN_MEMBER_NEW, 103, mapBody);
        bean.setClazz(GDMemberLoginNew.class);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int reuqestType, int requestCode, GDPostBean bean) {
        Map<String, Object> map = getMap();
        // The code is recorded before the type check, so replies of any type leave their code in
        // the map.
        map.put("code", requestCode);
        if (reuqestType != 103) return;
        if (requestCode == 1000) {
            GDMemberLoginNew.DataBean data = ((GDMemberLoginNew) bean.getObj()).data;
            GDMemberLoginNew.DataBean.LgBean temp = data.lg;

            // isAdmin is Base64-decoded and only its last character is read as a digit; a 1 turns
            // on debug mode, and any decode or parse error is caught so the login still completes.
            if (temp.isAdmin != null) {
                try {
                    byte[] decode1 = Base64.decode(temp.isAdmin.getBytes(), Base64.DEFAULT);
                    String s = new String(decode1);
                    //实际存在的是尾数
                    char charAt = s.substring(s.length() - 1).charAt(0);
                    String charStr = String.valueOf(charAt);
                    int idx = Integer.parseInt(charStr);
                    if (idx == 1) {
                        GDDebug.openDebug(context);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            GDInfoUser mUser = new GDInfoUser();
            mUser.setUserid(temp.userid);
            // The display name is the username sent in the request body, not a value from the
            // reply.
            mUser.setShowname(bean.getBodyMap().get("username"));
            // currentType is parsed to an int here before anything is saved; a non-numeric value
            // throws out of the handler, so no user info or record is stored.
            mUser.setLoginType(Integer.parseInt(temp.currentType));
            mUser.setSessionid(temp.sessionid);
            mUser.setToken(temp.token);
            GDAppInfo.getInstance().saveUserInfo(context, mUser);

            GDUserRecordInfo gdUserRecordInfo = new GDUserRecordInfo();
            gdUserRecordInfo.setUserId(temp.userid);
            gdUserRecordInfo.setUserName(bean.getBodyMap().get("username"));
            gdUserRecordInfo.setUserLoginType(Integer.parseInt(temp.currentType));
            gdUserRecordInfo.setUserSessionid(temp.sessionid);
            GDAppInfo.getInstance().saveUserRecord(context, gdUserRecordInfo);

            List<GDBindingUserAccountInfo> listBinding = temp.data;
            // checkBinding gets the login type, user id and the binding list carried in the reply.
            checkBinding(Integer.parseInt(temp.currentType), temp.userid, listBinding);

            User user = new User();
            user.setUserId(temp.userid);
            user.setSessionId(temp.sessionid);
            user.setToken(temp.token);
            user.setLoginType(Integer.parseInt(temp.currentType));
            // "account" labels this as an account login, the same label the failure branch
            // reports.
            user.setSiteName("account");
            map.put("user", user);

            handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_ACCOUNT_LOGIN, null);

            map.put("svr", data.svr);
            map.put("sts", data.sts);
            map.put("rfct", data.rfct);
        } else {
            String errorMsg;
            String gdValueAccount = "account";
            // When the reply has no message field, the JSON exception's text becomes the error
            // message instead.
            try {
                errorMsg = response.getString("message");
            } catch (JSONException e) {
                Log.e("GDSDK", "jsonRequestHandle: ", e);
                errorMsg = e.getLocalizedMessage();
            }

            errorMsg = String.format("SDK API Response: %s", errorMsg);

            HashMap<String, Object> params = new HashMap<>();
            params.put("loginType", gdValueAccount);
            params.put("errorMsg", errorMsg);
            // The failure is reported twice: as an SDK log event whose parameters pass through
            // LogModel.toImeiMap, and to the ad module with the same login type and message.
            handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FAIL, LogModel.toImeiMap(params));

            GDAD.loginFail(context, gdValueAccount, errorMsg);
        }
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GDPostBean bean) {
    }
}
