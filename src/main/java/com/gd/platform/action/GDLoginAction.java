/*
 * Runs the SDK's sign-in flows. A guest (trial) login is keyed on the device. A third-party login
 * first gets a provider user id from a helper (Facebook, LINE, Google, Twitter, Apple or
 * WhatsApp), and loginThird then posts that id to the server. Each request carries a number, 101
 * for guest and 102 for third-party, and jsonRequestHandle and requestFailed branch on it to save
 * the returned user, fill the result map and log success or failure events. setActivity must run
 * before any provider login or onActivityResult, because those call through the helper fields it
 * fills.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDThirdLoginNew;
import com.gd.platform.dto.GDTourLoginNew;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.login.GDAppleLogin;
import com.gd.platform.login.GDFacebookLogin;
import com.gd.platform.login.GDGoogleAuthLogin;
import com.gd.platform.login.GDLineLogin;
import com.gd.platform.login.GDTwitterLogin;
import com.gd.platform.login.GDWhatsAppLogin;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDBitmap;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.util.GDSDKConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GDLoginAction extends GDAction {

    /**
     * The provider helpers stay null until setActivity fills them, and every provider login method
     * and onActivityResult calls through them.
     */
    private GDFacebookLogin mGDFacebookLogin;
    private GDLineLogin mLineLogin;
    private GDGoogleAuthLogin mGoogleAuthLogin;
    private GDTwitterLogin mTwitterLogin;
    private GDAppleLogin mAppleLogin;
    private GDWhatsAppLogin mWhatsAppLogin;
    /**
     * Wall-clock milliseconds taken just before the latest guest request was sent.
     * jsonRequestHandle subtracts it from its own time, so a start of 1000 and a finish of 1850
     * logs 850. A second loginTrial overwrites it, so only the latest request is timed.
     */
    private long mBeginTrialLoginTime;

    public GDLoginAction(Context context) {
        super(context);
    }

    /**
     * Creates a fresh helper for each provider bound to the given activity. Twitter is the
     * exception, taken from a shared instance, and WhatsApp is built without an activity because
     * it receives one per login call.
     */
    public void setActivity(Activity activity) {
        mGDFacebookLogin = new GDFacebookLogin(activity);
        mLineLogin = new GDLineLogin(activity);
        mGoogleAuthLogin = new GDGoogleAuthLogin(activity);
        mTwitterLogin = GDTwitterLogin.getInstance();
        mAppleLogin = new GDAppleLogin(activity);
        mWhatsAppLogin = new GDWhatsAppLogin();
    }

    /**
     * Returns false once the flag in config prefs is set, or when the saved user's binding record
     * has a phone or an email name. Otherwise it sets the flag and returns true. With no saved
     * user it returns true without setting the flag, so later calls can return true again.
     */
    public boolean showWarningDialog() {
        if (GDLib.getInstance().getConfigSP(context).getIsShowTrialWarnning()) return false;
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        if (user == null) return true;
        GDBindingUserRecord bindingUserRecord = GDAppInfo.getInstance().getUserBindingAccount(context, user.getUserid());
        if (bindingUserRecord != null) {
            String phoneName = bindingUserRecord.getUserPhoneName();
            String emailName = bindingUserRecord.getUserEmailName();
            if (phoneName != null || emailName != null) return false;
        }
        GDLib.getInstance().getConfigSP(context).setIsShowTrialWarnning(true);
        return true;
    }

    /**
     * Builds the guest-login body and posts it as request 101, to be parsed into GDTourLoginNew.
     */
    public void loginTrial() {
        HashMap<String, String> mapNormalBody = new HashMap<>();
        String machineId = GDAppInfo.getInstance().getMachineID(context);
        String gameCode = GDAppInfo.getInstance().getGameCode(context);
        String siteCode = "gd";
        String comeFrom = "android";
        String timesTamp = GDTimeUtil.getTimestamp();
        // The digest covers machine id, game code, "gd", "android" and the timestamp, concatenated
        // in that order and followed by a fixed key. The same timestamp string is sent in the
        // body, so both must come from this single getTimestamp call.
        String signature = MD5.getMD5(machineId + gameCode + siteCode + comeFrom + timesTamp + "YOUR_SIGNATURE_KEY");
        String channel = "android";
        String language = GDAppInfo.getInstance().getLanguage(context);
        GDUserSharedPreferences spUser = new GDUserSharedPreferences(context);
        // The timestamp used in this signature is also kept in user prefs.
        spUser.setTimesTamp(timesTamp);
        mapNormalBody.put("gamecode", gameCode);
        mapNormalBody.put("comefrom", comeFrom);
        mapNormalBody.put("sitecode", siteCode);
        mapNormalBody.put("platform", GDAppInfo.getInstance().getPlatform(context));
        mapNormalBody.put("timestamp", timesTamp);
        mapNormalBody.put("machineid", machineId);
        mapNormalBody.put("version", GDAppInfo.getInstance().getVersionCode(context));
        mapNormalBody.put("signature", signature);
        mapNormalBody.put("cpu", Build.CPU_ABI);
        // Keys put after this line (language, notifyToken, channel, mode) overwrite any same-named
        // keys returned by getAndroidEmulatorData. The CPU ABI and these fields appear only in the
        // guest body.
        mapNormalBody.putAll(GDUtil.getAndroidEmulatorData(context));
        mapNormalBody.put("language", language);
        String notifyToken = new GDFCMTokenShare(context).get();
        // A missing push token is sent as the literal text "null" rather than being left out.
        mapNormalBody.put("notifyToken", notifyToken == null ? "null" : notifyToken);
        mapNormalBody.put("channel", channel);
        mapNormalBody.put("mode", "new");

        // The number 101 is what jsonRequestHandle checks to choose the guest branch.
        GDPostBean gdPostBean = new GDPostBean(GDConfig.GD_LOGIN_TRIAL_NEW, 101, mapNormalBody, GDTourLoginNew.class);
        mBeginTrialLoginTime = System.currentTimeMillis();
        jsonRequest(gdPostBean);
    }

    /**
     * Posts a third-party login as request 102, using the provider's user id and a site code.
     * Callers in this class pass "fb", "line", "google", "twitter", "apple" or "whatsapp".
     */
    private void loginThird(String thirdId, String sideCode) {
        HashMap<String, String> mapNormalBody = new HashMap<>();
        String machineId = GDAppInfo.getInstance().getMachineID(context);
        String gameCode = GDAppInfo.getInstance().getGameCode(context);
        String siteCode = sideCode;
        String comeFrom = "android";
        String timesTamp = GDTimeUtil.getTimestamp();
        // The field order differs from the guest digest: third id, game code, site code,
        // "android", machine id, timestamp, then the fixed key. For LINE, "line" is both the site
        // code in the digest and the sitecode field value.
        String signature = MD5.getMD5(thirdId + gameCode + siteCode + comeFrom + machineId + timesTamp + "YOUR_SIGNATURE_KEY");
        String channel = "android";
        String language = GDAppInfo.getInstance().getLanguage(context);
        GDUserSharedPreferences spUser = new GDUserSharedPreferences(context);
        spUser.setTimesTamp(timesTamp);
        mapNormalBody.put("thirdid", thirdId);
        mapNormalBody.put("gamecode", gameCode);
        mapNormalBody.put("comefrom", comeFrom);
        mapNormalBody.put("sitecode", siteCode);
        mapNormalBody.put("platform", GDAppInfo.getInstance().getPlatform(context));
        mapNormalBody.put("timestamp", timesTamp);
        mapNormalBody.put("machineid", machineId);
        mapNormalBody.put("version", GDAppInfo.getInstance().getVersionCode(context));
        mapNormalBody.put("signature", signature);
        mapNormalBody.put("language", language);
        String notifyToken = new GDFCMTokenShare(context).get();
        mapNormalBody.put("notifyToken", notifyToken == null ? "null" : notifyToken);
        mapNormalBody.put("channel", channel);
        mapNormalBody.put("mode", "new");

        GDPostBean gdPostBean = new GDPostBean(GDConfig.GD_LOGIN_THIRD_NEW, 102, mapNormalBody,
                GDThirdLoginNew.class);
        // Only an exact "fb" gets data type 1. The response and failure handlers read that marker
        // back to log the Facebook session out when the server login fails.
        if (sideCode.equals("fb")){
            HashMap<String,Object> mapData = new HashMap<>();
            mapData.put("type",1);
            gdPostBean.setData(mapData);
        }
        jsonRequest(gdPostBean);
    }

    /**
     * Reports a failed login two ways: as a log event carrying the login type and message, and
     * through GDAD.loginFail.
     */
    private void sendLoginFailEvent(String loginType,String errorMsg) {
        HashMap<String, Object> mapEvent = new HashMap<>();
        mapEvent.put("loginType", loginType);
        mapEvent.put("errorMsg", errorMsg);
        handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_FAIL,LogModel.toImeiMap(mapEvent));
        GDAD.loginFail(context, loginType, errorMsg);
    }

    /**
     * Unlike the other providers, WhatsApp receives its activity on each call instead of through
     * setActivity.
     */
    public void whatsappLogin(Activity activity) {
        mWhatsAppLogin.whatsAppLogin(activity, "LoginAuth", new GDWhatsAppLogin.WhatsAppLoginListener() {
            private final String loginType = "whatsapp";
            @Override
            public void onWhatsApp(String openId) {
                // The WhatsApp open id is sent as the third id with site code "whatsapp".
                loginThird(openId, "whatsapp");
            }

            @Override
            public void onWhatsAppFail(String errMsg) {
                sendLoginFailEvent(loginType,errMsg);
            }
        });
    }

    /**
     * facebook登入
     */
    public void facebookLogin() {
        mGDFacebookLogin.loginFacebbok(new GDFacebookLogin.LoginFacebookLitener() {

            // "fb" serves as both the site code sent to the server and the login type reported on
            // failure. It must stay exactly "fb", because loginThird attaches the Facebook marker
            // only for that string.
            private final String gdValueFacebook = "fb";

            @Override
            public void onFacebook(String fbUserId) {
                loginThird(fbUserId, gdValueFacebook);
            }

            @Override
            public void onFacebookFail(String errorMsg) {
                // Provider-side failures never reach the server; they are reported directly as
                // login-fail events.
                sendLoginFailEvent(gdValueFacebook,errorMsg);
            }
        });
    }

    public void appleLogin() {
        mAppleLogin.appleLogin(new GDAppleLogin.AppleLoginListener() {

            private final String gdValueApple = "apple";

            @Override
            public void onSuccess(String userId) {
                loginThird(userId, gdValueApple);
            }

            @Override
            public void onFail(String errorMsg) {
                sendLoginFailEvent(gdValueApple,errorMsg);
            }
        });
    }

    public void lineLogin() {
        mLineLogin.lineLogin(new GDLineLogin.LineLoginListener() {
            private final String gdValueLine = "line";

            @Override
            public void onSuccess(String userId) {
                loginThird(userId, gdValueLine);
            }

            @Override
            public void onFail(String errorMsg) {
                sendLoginFailEvent(gdValueLine,errorMsg);
            }
        });
    }

    public void googleLogin() {
        mGoogleAuthLogin.login(new GDGoogleAuthLogin.GoogleAuthLoginListener() {
            private final String gdValueGoogle = "google";

            @Override
            public void onSuccess(String userId) {
                loginThird(userId, gdValueGoogle);
            }

            @Override
            public void onFail(String errMsg) {
                sendLoginFailEvent(gdValueGoogle,errMsg);
            }
        });
    }

    /**
     * Uses the shared Twitter helper, which receives the activity at login time.
     */
    public void twitterLogin(Activity activity) {
        mTwitterLogin.login(activity, new GDTwitterLogin.GDTwitterLoginListener() {
            private final String gdValueTwitter = "twitter";

            @Override
            public void onSuccess(String userId) {
                loginThird(userId, gdValueTwitter);
            }

            @Override
            public void onFail(String message) {
                sendLoginFailEvent(gdValueTwitter,message);
            }
        });
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestNum, int code, GDPostBean gdPostBean) {
        GDInfoUser userInfo;
        // The map from getMap always gets the response code; user and server fields are added only
        // on success.
        Map<String, Object> map = getMap();
        map.put("code", code);
        if (requestNum == 101) {
            long mFinishTrialLoginTime = System.currentTimeMillis();
            Log.i("测试login", "trial login: " + (mFinishTrialLoginTime - mBeginTrialLoginTime));

            // Code 1000 is the only success case; every other code takes the failure branch.
            if (code == 1000) {
                GDTourLoginNew tourLoginBean = ((GDTourLoginNew) gdPostBean.getObj());
                GDTourLoginNew.DataBean dataBean = tourLoginBean.data;
                GDTourLoginNew.DataBean.LgBean lgBean = dataBean.lg;
                List<GDBindingUserAccountInfo> listUserBindingInfo = lgBean.data;
                String loginType = lgBean.currentType;
                String userId = lgBean.userid;
                String showname = lgBean.showname;
                String sessionId = lgBean.sessionid;
                String token = lgBean.token;
                String showId = lgBean.showid;
                String randomPwd = lgBean.randomPwd;

                // Hands the server's current login type, user id and binding list to checkBinding
                // before the new user is saved.
                checkBinding(Integer.parseInt(loginType), userId, listUserBindingInfo);

                userInfo = new GDInfoUser();
                userInfo.setUserid(userId);
                userInfo.setShowname(showname);
                userInfo.setLoginType(Integer.parseInt(loginType));
                userInfo.setSessionid(sessionId);
                userInfo.setToken(token);
                // Each successful login is stored in three forms: GDInfoUser as the saved current
                // user, GDUserRecordInfo as the saved record, and User placed in the result map.
                GDAppInfo.getInstance().saveUserInfo(context, userInfo);

                GDUserRecordInfo userRecord = new GDUserRecordInfo();
                userRecord.setUserId(userId);
                userRecord.setUserName(showname);
                userRecord.setUserLoginType(Integer.parseInt(loginType));
                userRecord.setUserSessionid(sessionId);
                GDAppInfo.getInstance().saveUserRecord(context, userRecord);
                // A guest-only step: the show id and random password go to
                // GDBitmap.saveTrialUIDBitmap together with the game name.
                GDBitmap.saveTrialUIDBitmap(context, showId, randomPwd, GDSDKConfig.getInstance(context).getGameName());
                User user = new User();
                user.setUserId(userId);
                user.setSessionId(sessionId);
                user.setToken(token);
                user.setLoginType(Integer.parseInt(loginType));
                // Guests get the fixed site name "tourist", which is also the login type used in
                // the guest failure event below.
                user.setSiteName("tourist");
                map.put("user", user);
                handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GUEST_LOGIN,null);
                // svr, sts and rfct are copied unchanged from the response data into the result
                // map.
                map.put("svr", dataBean.svr);
                map.put("sts", dataBean.sts);
                map.put("rfct", dataBean.rfct);
            } else {
                // The server's message field becomes the error text. If that field is missing, the
                // JSON exception's message is used, and the result is sent as "SDK API Response:
                // <text>".
                String errorMsg = null;
                try {
                    errorMsg = response.getString("message");
                } catch (JSONException e) {
                    Log.e("GDSDK", "jsonRequestHandle: ", e);
                    errorMsg = e.getLocalizedMessage();
                }
                sendLoginFailEvent("tourist",String.format("SDK API Response: %s",errorMsg));
            }
        } else if (requestNum == 102) {
            // The site code is read back from the request body rather than the response, so it is
            // exactly the value loginThird sent.
            String thirdType = gdPostBean.getBodyMap().get("sitecode");

            if (code == 1000) {
                GDThirdLoginNew thirdLoginBean = ((GDThirdLoginNew) gdPostBean.getObj());
                GDThirdLoginNew.DataBean dataBean = thirdLoginBean.data;
                GDThirdLoginNew.DataBean.LgBean lgBean = dataBean.lg;
                List<GDBindingUserAccountInfo> listUserBindingInfo = lgBean.data;
                String loginType = lgBean.currentType;
                String userId = lgBean.userid;
                String showname = lgBean.showname;
                String sessionId = lgBean.sessionid;
                String token = lgBean.token;

                checkBinding(Integer.parseInt(loginType), userId, listUserBindingInfo);

                userInfo = new GDInfoUser();
                userInfo.setUserid(userId);
                userInfo.setShowname(showname);
                userInfo.setLoginType(Integer.parseInt(loginType));
                // requireNonNull throws NullPointerException if sitecode is absent. GDUtil turns
                // the site code into the numeric third type stored on both the user info and the
                // record.
                int thirdTypeNum = GDUtil.getThirdType(Objects.requireNonNull(thirdType));
                userInfo.setThirdType(thirdTypeNum);
                userInfo.setSessionid(sessionId);
                userInfo.setToken(token);
                GDAppInfo.getInstance().saveUserInfo(context, userInfo);

                GDUserRecordInfo userRecord = new GDUserRecordInfo();
                userRecord.setUserId(userId);
                userRecord.setUserName(showname);
                userRecord.setUserLoginType(Integer.parseInt(loginType));
                userRecord.setUserSessionid(sessionId);
                userRecord.setThirdType(thirdTypeNum);
                GDAppInfo.getInstance().saveUserRecord(context, userRecord);

                User user = new User();
                user.setUserId(userId);
                user.setSessionId(sessionId);
                user.setToken(token);
                user.setLoginType(Integer.parseInt(loginType));
                user.setSiteName(GDUtil.getSiteName(thirdType));
                map.put("user", user);
                // Unlike the User's numeric login type, this entry holds the site code text, e.g.
                // "line".
                map.put("loginType", thirdType);
                // Each known site code maps to its own success event, compared ignoring case. A
                // code not in this chain logs no success event.
                if (thirdType.equalsIgnoreCase("fb")) {
                    handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FB_LOGIN,null);
                }else if(thirdType.equalsIgnoreCase("line")){
                    handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LINE_LOGIN,null);
                }else if(thirdType.equalsIgnoreCase("google")){
                    handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GOOGLE_LOGIN,null);
                }else if(thirdType.equalsIgnoreCase("twitter")){
                    handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_TWITTER_LOGIN,null);
                }else if(thirdType.equalsIgnoreCase("apple")){
                    handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_APPLE_LOGIN,null);
                }else if(thirdType.equalsIgnoreCase("whatsapp")){
                    handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_WHATSAPP_LOGIN,null);
                }
                map.put("svr", dataBean.svr);
                map.put("sts", dataBean.sts);
                map.put("rfct", dataBean.rfct);
            } else {
                // Only Facebook logins carry extra data
                HashMap<String, Object> mapData = gdPostBean.getData();
                // Non-Facebook requests carry no data, so mapData is null and the logout is
                // skipped.
                Object type = mapData == null ? null : mapData.get("type");
                if (type instanceof Integer && (int) type == 1) {
                    handlerFBError();
                }
                String errorMsg = null;
                try {
                    errorMsg = response.getString("message");
                } catch (JSONException e) {
                    Log.e("GDSDK", "jsonRequestHandle: ", e);
                    errorMsg = e.getLocalizedMessage();
                }
                sendLoginFailEvent(thirdType,String.format("SDK API Response: %s",errorMsg));
            }
        }
    }

    @Override
    public void requestFailed(VolleyError error, int requestNum, GDPostBean gdPostBean) {
        // Transport failures of guest requests are ignored. For third-party requests, a missing
        // data map, a missing type or a non-Integer type each logs a message and returns before
        // the logout check.
        if (requestNum == 102) {
            HashMap<String, Object> mapData = gdPostBean.getData();
            if (mapData == null) {
                GDLog.log("requestFailed: bean.getData() is null");
                return;
            }
            Object typeObject = mapData.get("type");
            if (typeObject == null) {
                GDLog.log("requestFailed: GD_VALUE_TYPE is null");
                return;
            }
            if (!(typeObject instanceof Integer)) {
                GDLog.log("requestFailed: GD_VALUE_TYPE is not Integer");
                return;
            }
            int type = (int) typeObject;
            if (type == 1) {
                handlerFBError();
            }

        }
    }

    /**
     * Routes an activity result by request code to the matching helper. Any code not equal to the
     * five named constants goes to the Facebook helper, so a new provider needs its own branch
     * above the final else.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GDLineLogin.LINE_LOGIN_REQUEST_CODE) {
            mLineLogin.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == GDAppleLogin.APPLE_LOGIN_REQUEST_CODE) {
            mAppleLogin.onActivityResult(requestCode, resultCode, data);
            // The Apple result intent is also passed to GDDebug.debug after the helper has handled
            // it.
            GDDebug.debug(context,"apple登入回调数据："+data);
        } else if (requestCode == GDGoogleAuthLogin.REQUEST_CODE) {
            mGoogleAuthLogin.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == GDTwitterLogin.REQUEST_CODE) {
            mTwitterLogin.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == GDWhatsAppLogin.WHATSAPP_LOGIN_REQUEST_CODE) {
            mWhatsAppLogin.onActivityResult(requestCode, resultCode, data);
        } else {
            mGDFacebookLogin.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Logs out of Facebook only when the Facebook SDK is initialized, so LoginManager is used only
     * after SDK setup.
     */
    private void handlerFBError() {
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }
}
