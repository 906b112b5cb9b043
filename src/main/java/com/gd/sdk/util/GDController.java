/*
 * Holds one shared instance that stores the game's registered callbacks, the current Context and
 * an ad Handler. Other SDK code reports each outcome by calling handlerResult with an integer code
 * and a JSON or plain string. handlerResult passes it to a per-code handler that parses the
 * payload, fires tracking events through GDAD and invokes the matching listener if one is set.
 * initPlugin runs platform setup once, and initAD must run before handlerAD can deliver messages.
 * gamedreamerSaveRoleInfo stores role data that the share and registration handlers later read
 * back for the same user id.
 */
package com.gd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDFBFriend;
import com.gd.gdlib.dto.GDLoginInfo;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.invite.GDFaceBookGetAppRequestsResult;
import com.gd.gdlib.invite.GDFaceBookInviteFrisResult;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDApp;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDTip;
import com.gd.sdk.GDSDK;
import com.gd.sdk.activity.GdWPActivity;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.listener.FacebookAppInviteListener;
import com.gd.sdk.listener.FacebookGetAppRequestsFromBeanListener;
import com.gd.sdk.listener.FacebookGetPromotionDetailsCodeListener;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.listener.GamedreamerBindListener;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.gd.sdk.listener.GamedreamerFacebookInviteFriendsListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerGetPicUrlListener;
import com.gd.sdk.listener.GamedreamerLocalInfoListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerLoginListenerV2;
import com.gd.sdk.listener.GamedreamerMemberBindListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerObjectListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerPayResultAndFinishListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each listener lives in a plain field, and a setter replaces whatever was there before. Passing
 * null clears the slot, and handlers that check for null then skip the callback.
 */
public class GDController {
    /**
     * Created on the first getInstance call and reused after that, so every caller shares the same
     * listener slots and context.
     */
    private static GDController instance = null;
    /**
     * Used for toasts, GDAD events, debug logs, broadcasts and activity launches. It is set by
     * setCurrentContext and again by gamedreamerSaveRoleInfo.
     */
    private Context currentContext;
    /**
     * handlerLogin prefers this listener; gamedreamerLoginListenerV2 is used only when this one is
     * null.
     */
    private GamedreamerLoginListener gamedreamerLoginListener;
    private GamedreamerStartListener gamedreamerStartListener;
    private GamedreamerServerListListener gamedreamerServerListListener;
    private GamedreamerCheckServerListener gamedreamerCheckServerListener;
    /**
     * Used only by handlerCheckServerStatus, and only when the payload carries the isControByGame
     * key.
     */
    private GamedreamerCheckServerControlByGameListener gamedreamerCheckServerControByGameListener;
    private GamedreamerBindListener gamedreamerBindListener;
    private GamedreamerFacebookShareListener gamedreamerFacebookShareListener;
    private GamedreamerMemberListener gamedreamerMemberListener;
    private GamedreamerMemberBindListener gamedreamerMemberBindListener;
    private GamedreamerObjectListener gamedreamerObjectListener;
    /**
     * No getter exists; handlerPay and handlerWebPay read it only when mPayResultAndFinishListener
     * is null.
     */
    private GamedreamerPayListener gamedreamerPayListener;
    /**
     * Takes priority over gamedreamerPayListener for pay results, and is the only listener told
     * about code 30 (onFinish).
     */
    private GamedreamerPayResultAndFinishListener mPayResultAndFinishListener;
    /**
     * Receives code 25 results, either as the raw failure string or as a parsed key/value map.
     */
    private GamedreamerLocalInfoListener gamedreamerLocalInfoListener;
    private GamedreamerFacebookGetInvitableFriListener gamedreamerFacebookGetInvitableFriListener;
    private GamedreamerFacebookInviteFriendsListener gamedreamerFacebookInviteFriendsListener;

    private FacebookAppInviteListener facebookAppInviteListener;
    private FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener;
    private FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener;
    /**
     * Consulted by handlerLogin only when gamedreamerLoginListener is null, and it receives the
     * user without the server.
     */
    private GamedreamerLoginListenerV2 gamedreamerLoginListenerV2;

    public GamedreamerGetPicUrlListener getGamedreamerGetPicUrlListener() {
        return gamedreamerGetPicUrlListener;
    }

    public void setGamedreamerGetPicUrlListener(GamedreamerGetPicUrlListener gamedreamerGetPicUrlListener) {
        this.gamedreamerGetPicUrlListener = gamedreamerGetPicUrlListener;
    }

    /**
     * Receives code 31 results (picture url and nick name).
     */
    private GamedreamerGetPicUrlListener gamedreamerGetPicUrlListener;


    public GamedreamerPayResultAndFinishListener getPayResultAndFinishListener() {
        return mPayResultAndFinishListener;
    }

    public void setPayResultAndFinishListener(GamedreamerPayResultAndFinishListener payResultAndFinishListener) {
        mPayResultAndFinishListener = payResultAndFinishListener;
    }

    public GamedreamerLocalInfoListener getGamedreamerLocalInfoListener() {
        return gamedreamerLocalInfoListener;
    }

    public void setGamedreamerLocalInfoListener(GamedreamerLocalInfoListener gamedreamerLocalInfoListener) {
        this.gamedreamerLocalInfoListener = gamedreamerLocalInfoListener;
    }

    public FacebookAppInviteListener getFacebookAppInviteListener() {
        return facebookAppInviteListener;
    }

    public void setFacebookAppInviteListener(FacebookAppInviteListener facebookAppInviteListener) {
        this.facebookAppInviteListener = facebookAppInviteListener;
    }

    public FacebookGetAppRequestsFromBeanListener getFacebookGetAppRequestsFromBeanListener() {
        return facebookGetAppRequestsFromBeanListener;
    }

    public void setFacebookGetAppRequestsFromBeanListener(FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
        this.facebookGetAppRequestsFromBeanListener = facebookGetAppRequestsFromBeanListener;
    }

    public FacebookGetPromotionDetailsCodeListener getFacebookGetPromotionDetailsCodeListener() {
        return facebookGetPromotionDetailsCodeListener;
    }

    public void setFacebookGetPromotionDetailsCodeListener(FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {
        this.facebookGetPromotionDetailsCodeListener = facebookGetPromotionDetailsCodeListener;
    }

    public GamedreamerFacebookInviteFriendsListener getGamedreamerFacebookInviteFriendsListener() {
        return gamedreamerFacebookInviteFriendsListener;
    }

    public void setGamedreamerFacebookInviteFriendsListener(GamedreamerFacebookInviteFriendsListener gamedreamerFacebookInviteFriendsListener) {
        this.gamedreamerFacebookInviteFriendsListener = gamedreamerFacebookInviteFriendsListener;
    }

    public GamedreamerFacebookGetInvitableFriListener getGamedreamerFacebookGetInvitableFriListener() {
        return gamedreamerFacebookGetInvitableFriListener;
    }

    public void setGamedreamerFacebookGetInvitableFriListener(GamedreamerFacebookGetInvitableFriListener gamedreamerFacebookGetInvitableFriListener) {
        this.gamedreamerFacebookGetInvitableFriListener = gamedreamerFacebookGetInvitableFriListener;
    }

    /**
     * Private, so getInstance is the only way to obtain the controller.
     */
    private GDController() {
    }

    /**
     * Later calls return the same object, so listeners set through one reference are visible
     * through every other.
     */
    public static GDController getInstance() {
        if (instance == null) {
            instance = new GDController();
        }
        return instance;
    }

    public GamedreamerStartListener getGamedreamerStartListener() {
        return gamedreamerStartListener;
    }

    public void setGamedreamerStartListener(GamedreamerStartListener gamedreamerStartListener) {
        this.gamedreamerStartListener = gamedreamerStartListener;
    }

    public GamedreamerBindListener getGamedreamerBindListener() {
        return gamedreamerBindListener;
    }

    public void setGamedreamerBindListener(GamedreamerBindListener gamedreamerBindListener) {
        this.gamedreamerBindListener = gamedreamerBindListener;
    }

    public GamedreamerLoginListener getGamedreamerLoginListener() {
        return gamedreamerLoginListener;
    }

    public void setGamedreamerLoginListener(GamedreamerLoginListener gamedreamerLoginListener) {
        this.gamedreamerLoginListener = gamedreamerLoginListener;
    }


    public GamedreamerCheckServerListener getGamedreamerCheckServerListener() {
        return gamedreamerCheckServerListener;
    }

    public void setGamedreamerCheckServerListener(GamedreamerCheckServerListener gamedreamerCheckServerListener) {
        this.gamedreamerCheckServerListener = gamedreamerCheckServerListener;
    }

    public GamedreamerServerListListener getGamedreamerServerListListener() {
        return gamedreamerServerListListener;
    }

    public void setGamedreamerServerListListener(GamedreamerServerListListener gamedreamerServerListListener) {
        this.gamedreamerServerListListener = gamedreamerServerListListener;
    }

    public GamedreamerMemberListener getGamedreamerMemberListener() {
        return gamedreamerMemberListener;
    }

    public void setGamedreamerMemberListener(GamedreamerMemberListener gamedreamerMemberListener) {
        this.gamedreamerMemberListener = gamedreamerMemberListener;
    }

    public GamedreamerMemberBindListener getGamedreamerMemberBindListener() {
        return gamedreamerMemberBindListener;
    }

    public void setGamedreamerMemberBindListener(GamedreamerMemberBindListener gamedreamerMemberBindListener) {
        this.gamedreamerMemberBindListener = gamedreamerMemberBindListener;
    }

    public GamedreamerFacebookShareListener getGamedreamerFacebookShareListener() {
        return gamedreamerFacebookShareListener;
    }

    public void setGamedreamerFacebookShareListener(GamedreamerFacebookShareListener gamedreamerFacebookShareListener) {
        this.gamedreamerFacebookShareListener = gamedreamerFacebookShareListener;
    }

    public GamedreamerObjectListener getGamedreamerObjectListener() {
        return gamedreamerObjectListener;
    }

    public void setGamedreamerObjectListener(GamedreamerObjectListener gamedreamerObjectListener) {
        this.gamedreamerObjectListener = gamedreamerObjectListener;
    }


    public void setGamedreamerPayListener(GamedreamerPayListener gamedreamerPayListener) {
        this.gamedreamerPayListener = gamedreamerPayListener;
    }

    /**
     * The field name keeps the spelling "ControBy"; this setter is the only way the shown code
     * assigns it.
     */
    public void setGamedreamerCheckServerControByGameListener(GamedreamerCheckServerControlByGameListener gamedreamerCheckServerControByGameListener) {
        this.gamedreamerCheckServerControByGameListener = gamedreamerCheckServerControByGameListener;
    }


    /**
     * Log tag for the two handlerAD error messages.
     */
    private static final String TAG = "GDSDK";

    /**
     * Private getter used by the handlers below; it returns null until a context has been set.
     */
    private Context getCurrentContext() {
        return currentContext;
    }

    public void setCurrentContext(Context currentContext) {
        this.currentContext = currentContext;
    }

    /**
     * Never reset in this class, so GDApp.init runs at most once for the life of the instance.
     */
    private boolean mIsInit;


    /**
     * Initializes the platform once; later calls do nothing.
     *
     * @param context
     */
    public void initPlugin(Context context) {
        if (mIsInit) {
            return;
        }
        // The flag is set before GDApp.init runs, so any call made during or after init returns at
        // once.
        mIsInit = true;
        GDApp.init(context);
    }

    /**
     * Clears the start-call flag in GDApiCallUtil and then calls onExit on the start listener. It
     * runs for code 12 and when the user confirms any of the role-info error tips.
     */
    private void onExitCallBack() {
        GDApiCallUtil.getInstance().isStartCall = false;
        GDController.getInstance().getGamedreamerStartListener().onExit();
    }

    /**
     * Both stay null until initAD runs, and handlerAD only logs an error while handlerAD is null.
     */
    private GDAD objAD = null;
    private Handler handlerAD = null;
    /**
     * Creates a GDAD bound to the activity and caches its Handler. Calling it again replaces both,
     * so later messages go to the new handler.
     */
    public void initAD(Activity act) {
        objAD = new GDAD(act);
        handlerAD = objAD.getHandlerAD();
    }

    /**
     * Sends a Message with what = idCode and obj = map. Both the handler and the map must be
     * non-null, otherwise the message is dropped and an error is logged.
     */
    public void handlerAD(int idCode, Map<String, Object> map) {
        if (handlerAD != null && map != null) {
            Message msg = handlerAD.obtainMessage(idCode, map);
            handlerAD.sendMessage(msg);
        } else {
            Log.e(TAG, "handlerAD||map is null");
        }
    }

    /**
     * Here the map is preferred as Message.obj, and the activity is sent as obj only when the map
     * is null. For example, handlerAD(act, 5, null) sends what=5, obj=act, and handlerLogin's
     * handlerAD(null, 13, map) sends obj=map.
     */
    public void handlerAD(Activity act, int idCode, Map<String, Object> map) {
        if (handlerAD != null) {
            Message msg = null;
            if (map != null) {
                msg = handlerAD.obtainMessage(idCode, map);
            } else {
                msg = handlerAD.obtainMessage(idCode, act);
            }
            handlerAD.sendMessage(msg);
        } else {
            Log.e(TAG, "handlerAD is null");
        }
    }

    /**
     * Saves the role info and forwards it to the ad handler.
     *
     * @param activity
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param idCode
     */
    public void gamedreamerSaveRoleInfo(final Activity activity, String roleId, String roleName, String roleLevel, int idCode) {
        // Records the call and its raw arguments in the debug preferences before any validation,
        // so rejected calls are logged too.
        GDDebugSharedPreferences sharedPreferences = new GDDebugSharedPreferences(activity);
        sharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_SELECT_ROLE,GDDebugSharedPreferences.GD_SELECT_ROLE_EXPLAIN,"{roleId:"+ roleId +", roleName:"+ roleName +", roleLevel:"+ roleLevel +"}");

        // Makes this activity the current context for every later handler, including the share and
        // registration lookups.
        getInstance().setCurrentContext(activity);

        // The checks run in the order roleId, roleName, roleLevel, so only the first empty or null
        // field is reported. Each failure shows a tip whose ok button fires the exit callback, and
        // the method returns without saving anything or notifying the ad handler.
        if (TextUtils.isEmpty(roleId)) {
            new GDTip(activity)
                    .setMessageStr("roleId is null")
                    .setOnSingleListener("ok", new GDTip.SingleListener() {

                        @Override
                        public void onPositive() {
                            onExitCallBack();
                        }
                    })
                    .show();
            return;
        }
        if (TextUtils.isEmpty(roleName)) {
            new GDTip(activity)
                    .setMessageStr("roleName is null")
                    .setOnSingleListener("ok", new GDTip.SingleListener() {

                        @Override
                        public void onPositive() {
                            onExitCallBack();
                        }
                    })
                    .show();
            return;
        }
        if (TextUtils.isEmpty(roleLevel)) {
            new GDTip(activity)
                    .setMessageStr("roleLevel is null")
                    .setOnSingleListener("ok", new GDTip.SingleListener() {

                        @Override
                        public void onPositive() {
                            onExitCallBack();
                        }
                    })
                    .show();
            return;
        }
        // The user id comes from GDLib's stored user info. It is the same key that
        // handlerFacebookShareResults and handlerRegNewAccount later pass to getRoleInfo.
        String userID = GDLib.getInstance().getUserInfo(activity).getUserid();
        GDRoleIdInfo roleInfo = new GDRoleIdInfo();
        roleInfo.setUserId(userID);
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setLevel(roleLevel);
        // Persists the role so later share and registration events can include its id and name.
        GDAppInfo.getInstance().saveRoleInfo(activity, roleInfo);

        // The map holds the role fields plus the activity and user id. Because it is non-null, the
        // three-argument handlerAD sends the map, not the activity, as Message.obj.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("activity", activity);
        map.put("roleid", roleId);
        map.put("rolename", roleName);
        map.put("rolelevel", roleLevel);
        map.put("userid", userID);
        getInstance().handlerAD(activity, idCode, map);
    }

    /**
     * Delegates straight to GDApp.logoutSdk with the given context; no listener is notified here.
     */
    public void Logout(Context context) {
        GDApp.logoutSdk(context);
    }


    /**
     * Any payload containing "Fail" (case-sensitive, anywhere in the text) counts as a failure and
     * is passed on unparsed. Otherwise it is parsed as a JSON object and its backing map is handed
     * over, so {"country":"TW"} becomes a map with key country. If no listener is set, the result
     * is dropped.
     */
    private void handlerPayLocalInfo(String json) {

        if (json.contains("Fail")) {
            if (gamedreamerLocalInfoListener != null) {
                GDController.getInstance().getGamedreamerLocalInfoListener().onFail(json);
            }
        } else {
            HashMap<String, Object> hashMap = (HashMap<String, Object>) JSON.parseObject(json).getInnerMap();
            if (gamedreamerLocalInfoListener != null) {
                GDController.getInstance().getGamedreamerLocalInfoListener().onLocalInfo(hashMap);
            }
        }
    }

    /**
     * Clears the login-call flag before parsing, so the flag is reset even when no listener is
     * set. Exactly one outcome happens: the V1 listener gets the user and server, or V2 gets just
     * the user, or, with neither set, a toast and ad message 13 are sent.
     */
    private void handlerLogin(String json) {
        GDApiCallUtil.getInstance().isLoginCall = false;
        GDLoginInfo gdLoginInfo = JSON.parseObject(json, GDLoginInfo.class);
        Map<String, Object> map = new HashMap<String, Object>();
        // The map is only used on the no-listener path, where it carries the context to the ad
        // handler.
        map.put("context", GDController.getInstance().getCurrentContext());
        if (gamedreamerLoginListener != null) {
            GDController.getInstance().getGamedreamerLoginListener().onLogin(gdLoginInfo.getUser(), gdLoginInfo.getServer());
        } else if (gamedreamerLoginListenerV2 != null) {
            GDController.getInstance().getGamedreamerLoginListenerV2().onLogin(gdLoginInfo.getUser());
        }else{
            GDToast.showFastToast(getCurrentContext(), "gd_login_error");
            // The null activity makes handlerAD use the map as Message.obj.
            GDController.getInstance().handlerAD(null, 13, map);
        }
    }

    /**
     * Reads loginType from the payload and forwards it as a click event; a missing key reaches
     * GDAD as null.
     */
    private void handlerClickLoginEvent(String json) {
        JSONObject objResult = JSON.parseObject(json);
        String loginType = objResult.getString("loginType");
        GDAD.clickLoginEvent(GDController.getInstance().getCurrentContext(),loginType);
    }

    /**
     * Forwards isFirst and loginViewType as strings, exactly as the payload holds them, to the
     * open-login-view event.
     */
    private void handlerOpenLoginViewEvent(String json) {
        JSONObject objResult = JSON.parseObject(json);
        String isFirst = objResult.getString("isFirst");
        String loginViewType = objResult.getString("loginViewType");
        GDAD.openLoginView(GDController.getInstance().getCurrentContext(),isFirst,loginViewType);
    }

    /**
     * Passes the same isFirst and loginViewType as the open-view event, plus the chosen loginType.
     */
    private void handlerStartLoginEvent(String json) {
        JSONObject objResult = JSON.parseObject(json);
        String isFirst = objResult.getString("isFirst");
        String loginType = objResult.getString("loginType");
        String loginViewType = objResult.getString("loginViewType");
        GDAD.startLogin(GDController.getInstance().getCurrentContext(),isFirst,loginType,loginViewType);
    }

    /**
     * The payload mixes key styles (user_id and login_type beside isFirst and loginViewType), and
     * the handler reads them under those exact names.
     */
    private void handlerADLoginEvent(String json) {
        JSONObject objResult = JSON.parseObject(json);
        String isFirst = objResult.getString("isFirst");
        String user_id = objResult.getString("user_id");
        String login_type = objResult.getString("login_type");
        String loginViewType = objResult.getString("loginViewType");
        GDAD.adLoginEvent(GDController.getInstance().getCurrentContext(),isFirst,user_id,login_type,loginViewType);

    }

    /**
     * Parses the whole payload as one Server. The list listener gets it if set; otherwise the
     * result is dropped and GDSDK's server fields are left unchanged.
     */
    private void handlerServerList(String json) {
        Server gdserver = JSON.parseObject(json, Server.class);
        if (gamedreamerServerListListener != null) {
            GDController.getInstance().getGamedreamerServerListListener().onServerList(gdserver);
        }
    }

    /**
     * Sends a broadcast with action com.gd.session.action and a msg extra to any registered
     * receivers. Without a current context it logs and returns, so nothing is sent.
     */
    public void handlerSessionIdInvalid() {
        // Announce the invalid session id by broadcast.
        if (currentContext == null) {
            Log.e("GDSDK", "currentContext is null");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.gd.session.action");
        intent.putExtra("msg", "session id invalid");
        currentContext.sendBroadcast(intent);
    }

    /**
     * Accepts two payload shapes. With the isControByGame key, it reads isSuccess, then either a
     * nested "server" JSON string or "failMsg", and routes to the game-controlled listener.
     * Without that key, the whole payload is one Server for the plain check listener. In both
     * shapes the check-server flag is cleared first.
     */
    private void handlerCheckServerStatus(String json) {
        GDApiCallUtil.getInstance().isCheckServerCall = false;
        if (JSON.parseObject(json).containsKey("isControByGame")){

            boolean issuccess = JSON.parseObject(json).getBoolean("isSuccess");
            if (issuccess){
                // The server object arrives as a JSON string inside the wrapper, so it is read as
                // text and parsed a second time into a Server.
                String serverStr = JSON.parseObject(json).getString("server");
                Server gdserver = JSON.parseObject(serverStr, Server.class);
                // GDSDK's static server code and name are updated before the listener runs, so the
                // listener already sees the new values.
                GDSDK.sServerCode = gdserver.getServercode();
                GDSDK.sServerName = gdserver.getServername();
                if (gamedreamerCheckServerControByGameListener != null) {
                    GDController.getInstance().gamedreamerCheckServerControByGameListener.onCheckServerSuccess(gdserver);

                }
            }else{
                String failmsg = JSON.parseObject(json).getString("failMsg");
                if (gamedreamerCheckServerControByGameListener != null) {
                    GDController.getInstance().gamedreamerCheckServerControByGameListener.onCheckServerFail(failmsg);
                }
            }
        }else{
            // In this shape GDSDK's server fields are updated only when a listener is registered,
            // because the parse sits inside the null check.
            if (gamedreamerCheckServerListener != null) {
                Server gdserver = JSON.parseObject(json, Server.class);
                GDSDK.sServerCode = gdserver.getServercode();
                GDSDK.sServerName = gdserver.getServername();
                GDController.getInstance().gamedreamerCheckServerListener.onCheckServer(gdserver);
            }
        }

    }


    /**
     * Debug-logs the payload, both listener slots and the instance itself before dispatching.
     */
    private void handlerMemberCenterBind(String json) {
        GDDebug.debug(currentContext, "GDController handlerMemberCenterBind json:" + json);
        GDDebug.debug(currentContext, "GDController handlerMemberCenterBind gamedreamerMemberBindListener:" + gamedreamerMemberBindListener);
        GDDebug.debug(currentContext, "GDController handlerMemberCenterBind gamedreamerMemberListener:" + gamedreamerMemberListener);
        GDDebug.debug(currentContext, "GDController handlerMemberCenterBind GDController.getInstance():" + GDController.getInstance());
        GDDebug.debug(currentContext, "GDController handlerMemberCenterBind GDController.getInstance().getGamedreamerMemberBindListener():"
                + GDController.getInstance().getGamedreamerMemberBindListener());
        GDDebug.debug(currentContext, "GDController handlerMemberCenterBind GDController.getInstance().getGamedreamerMemberListener():"
                + GDController.getInstance().getGamedreamerMemberListener());

        // Only the exact strings "close" and "logout" are handled; any other payload is ignored. A
        // close goes only to the bind listener, while a logout prefers the member listener and
        // falls back to the bind listener.
        if (json.equals("close")) {
            if (gamedreamerMemberBindListener != null) {
                GDController.getInstance().getGamedreamerMemberBindListener().onClose();
            }

        } else if (json.equals("logout")) {
            if (gamedreamerMemberListener != null) {
                GDController.getInstance().getGamedreamerMemberListener().onLogout();
            } else if (gamedreamerMemberBindListener != null) {
                GDController.getInstance().getGamedreamerMemberBindListener().onLogout();
            }
        }
    }


    /**
     * Copies only bindType into the map, so any other fields in the payload never reach the
     * listener.
     */
    private void handlerMemberBind(String json) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        String bindType = JSON.parseObject(json).getString("bindType");
        map.put("bindType", bindType);


        if (gamedreamerMemberBindListener != null) {
            GDController.getInstance().getGamedreamerMemberBindListener().onBind(map);
        }
    }

    /**
     * Clears the bind-call flag first, whatever the result. The exact string "close" means the
     * view was closed. Anything else is parsed as JSON, and its bindType and status are passed on
     * as strings.
     */
    private void handlerBind(String json) {
        GDApiCallUtil.getInstance().isBindCall = false;
        if (json.equals("close")) {
            if (gamedreamerBindListener != null) {
                GDController.getInstance().getGamedreamerBindListener().onClose();
            }
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String bindType = JSON.parseObject(json).getString("bindType");
            String status = JSON.parseObject(json).getString("status");
            map.put("bindType", bindType);
            map.put("status", status);
            if (gamedreamerBindListener != null) {
                GDController.getInstance().getGamedreamerBindListener().onBindResult(map);
            }
        }
    }

    /**
     * A missing "point" reads as 0 through getIntValue. On success a purchase event is sent first:
     * if both ad_currency and ad_amount are present, the currency and amount version is used,
     * otherwise the point version. For example
     * {"state":true,"point":100,"gdOrderId":"A","gdItemId":"B"} sends adPurchaseEvent(ctx, 100,
     * "A", "B"). Only one listener is then called, and the result-and-finish listener is
     * preferred.
     */
    private void handlerPay(String json) {

        JSONObject jsonObject = JSON.parseObject(json);
        boolean state = jsonObject.getBoolean("state");
        int point = jsonObject.getIntValue("point");
        if (state) {
            String gdOrderId =null;
            String productId =null;
            String currency = null;
            String price_string =null;
            // If any read throws, the remaining fields stay null and the event falls to the point
            // version, with order and item ids possibly null.
            try {
                currency = jsonObject.getString("ad_currency");
                price_string = jsonObject.getString("ad_amount");
                gdOrderId = jsonObject.getString("gdOrderId");
                productId = jsonObject.getString("gdItemId");
            }catch (Exception e){
                e.printStackTrace();
            }
            if (currency!= null &&  price_string !=null){
                GDAD.adPurchaseEvent(GDController.getInstance().getCurrentContext(),gdOrderId,currency,price_string,productId);
            }else{
                GDAD.adPurchaseEvent(GDController.getInstance().getCurrentContext(), point, gdOrderId, productId);
            }
        }
        if (mPayResultAndFinishListener != null){
            mPayResultAndFinishListener.onPayResult(state, point);
        }else if (gamedreamerPayListener != null) {
            gamedreamerPayListener.onPayResult(state, point);
        }
    }

    /**
     * Uses the same state and point fields and the same listener priority as handlerPay, but sends
     * no purchase event.
     */
    private void handlerWebPay(String josn) {
        boolean state = JSON.parseObject(josn).getBoolean("state");
        int point = JSON.parseObject(josn).getIntValue("point");

        if (mPayResultAndFinishListener != null){
            mPayResultAndFinishListener.onPayResult(state, point);
        }else if (gamedreamerPayListener != null) {
            gamedreamerPayListener.onPayResult(state, point);
        }
    }

    /**
     * The payload is a bare integer string such as "1", not JSON. Only code 1 sends the share
     * event, built from the role saved earlier for the current user. The listener gets every code,
     * and this handler serves result codes 9 and 17.
     */
    private void handlerFacebookShareResults(String json) {
        int code = Integer.parseInt(json);
        if (code == 1) {
            String userID = GDLib.getInstance().getUserInfo(GDController.getInstance().getCurrentContext()).getUserid();
            GDRoleIdInfo roleInfo = GDAppInfo.getInstance().getRoleInfo(GDController.getInstance().getCurrentContext(), userID);

            String roleid = roleInfo.getRoleId();
            String rolename = roleInfo.getRoleName();

            GDAD.adFacebookShareEvent(GDController.getInstance().getCurrentContext(), roleid, rolename);
        }
        if (gamedreamerFacebookShareListener != null) {
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(code);
        }
    }

    /**
     * The payload is a bare integer string that is passed to the registration event as a number.
     */
    private void handlerRegNewAccount(String json) {
        String userID = GDLib.getInstance().getUserInfo(GDController.getInstance().getCurrentContext()).getUserid();

        // These defaults remain if the role lookup or its getters throw, for example when no role
        // has been saved for this user.
        String rolename = "unknown";
        String roleid = "unknown";
        try{
            GDRoleIdInfo roleInfo = GDAppInfo.getInstance().getRoleInfo(GDController.getInstance().getCurrentContext(), userID);
            roleid = roleInfo.getRoleId();
            rolename = roleInfo.getRoleName();
        }catch(Exception e){
            e.printStackTrace();
        }
        GDAD.adRegNewAccountEvent(GDController.getInstance().getCurrentContext(),Integer.parseInt(json),roleid, rolename);
    }

    /**
     * Reads nick_name and picture_url; note the listener takes the url first and the nick name
     * second.
     */
    private void handlerGetFbPicUr(String json) {
        JSONObject objResult = JSON.parseObject(json);
        String nick_name = objResult.getString("nick_name");
        String picture_url = objResult.getString("picture_url");
        if (gamedreamerGetPicUrlListener != null){
            gamedreamerGetPicUrlListener.onResult(picture_url,nick_name);
        }
    }

    /**
     * The single entry point for SDK results: each call is debug-logged, and the code picks the
     * handler. Codes with no case, such as 4 to 6, are ignored.
     */
    public void handlerResult(int idCode, String json) {
        GDDebug.debug(currentContext, "GDController handlerResult code:" + idCode + "  json:" + json);
        switch (idCode) {
            case 1://login
                handlerLogin(json);
                break;
            case 2://select server
                handlerServerList(json);
                break;
            case 3://pay
                handlerPay(json);
                break;
            // Account registration: the payload is a bare integer string.
            case 18:
                handlerRegNewAccount(json);
                break;
            case 19:
                // Web payment result, which uses the same listener rules as code 3 but sends no
                // purchase event.
                handlerWebPay(json);
                break;
            case 8:
                handlerCheckServerStatus(json);
                break;
            case 7://memberCenterBind
                handlerMemberCenterBind(json);
                break;
            case 21://memberBind
                handlerMemberBind(json);
                break;
            case 22://bind
                handlerBind(json);
                break;
            // The payload is a URL, opened in GdWPActivity through the "URL" extra using the
            // current context.
            case 23:
                Intent intent = new Intent(currentContext, GdWPActivity.class);
                intent.putExtra("URL", json);
                currentContext.startActivity(intent);
                break;
            // Exit: resets the start flag and notifies the start listener.
            case 12://exit

                onExitCallBack();
                break;
            // Both codes are share results and share the same handler.
            case 9://facebook
            case 17:
                handlerFacebookShareResults(json);
                break;
            // The raw payload string goes to the object listener unparsed.
            case 10:
                GDController.getInstance().getGamedreamerObjectListener().onObject(json);
                break;
            case 11:
                handlerSessionIdInvalid();
                break;
            // This failure test looks for lowercase "fail", unlike the "Fail" test in
            // handlerPayLocalInfo. Otherwise the payload is parsed as a JSON array of GDFBFriend.
            case 13:
                if (json.contains("fail")) {
                    GDController.getInstance().getGamedreamerFacebookGetInvitableFriListener().onFail(json);
                } else {
                    List<GDFBFriend> rs = JSON.parseObject(json, new TypeReference<List<GDFBFriend>>() {
                    });
                    GDController.getInstance().getGamedreamerFacebookGetInvitableFriListener().onResult(rs);
                }
                break;
            // The payload is parsed whole into GDFaceBookInviteFrisResult for the invite-friends
            // listener.
            case 14:
                GDController.getInstance().getGamedreamerFacebookInviteFriendsListener().onFaceBookInviteFriendResult(JSON.parseObject(json, GDFaceBookInviteFrisResult.class));
                break;

            // The payload is a JSON object whose integer code and msg go to the app-invite
            // listener.
            case 15:
                int code = JSON.parseObject(json).getInteger("code");
                String msg = JSON.parseObject(json).getString("msg");
                GDController.getInstance().getFacebookAppInviteListener().onResult(code, msg);
                break;
            // The payload is parsed whole into GDFaceBookGetAppRequestsResult for the app-requests
            // listener.
            case 16:
                GDFaceBookGetAppRequestsResult gdFBAppRequestObj = JSON.parseObject(json, GDFaceBookGetAppRequestsResult.class);
                GDController.getInstance().getFacebookGetAppRequestsFromBeanListener().onResult(gdFBAppRequestObj);
                break;
            // Codes 20, 24, 26 and 27 only forward login tracking events to GDAD and call no
            // listener.
            case 20:
                handlerADLoginEvent(json);
                break;
            case 24:
                handlerClickLoginEvent(json);
                break;
            // Local pay info, passed on as a raw failure string or as a parsed map.
            case 25:
                handlerPayLocalInfo(json);
                break;

            case 26:
                    handlerOpenLoginViewEvent(json);
                break;

            case 27:
                handlerStartLoginEvent(json);
                break;

            // Both codes open GdWPActivity with the payload as "itemInfo" and "WebViewApp" as the
            // JavaScript interface name.
            case 28:
            case 29:
                Intent intent_h5 = new Intent(currentContext, GdWPActivity.class);
                intent_h5.putExtra("itemInfo", json);
                intent_h5.putExtra("jsInterface", "WebViewApp");
                currentContext.startActivity(intent_h5);
                break;
            // Payment flow finished: only the result-and-finish listener is told, and only if it
            // is set.
            case 30:
                    if (GDController.getInstance().getPayResultAndFinishListener() != null) {
                        GDController.getInstance().getPayResultAndFinishListener().onFinish();
                    }
                    break;
            // Facebook picture url and nick name for the pic-url listener.
            case 31:
                handlerGetFbPicUr(json);

        }

    }
    /**
     * Stored and returned by the getter only; handlerResult has no code that uses it.
     */
    private GDNotificationPermissionRequestListener mNotificationPermissionRequestListener;


    public void setGDNotificationPermissionRequestListener(GDNotificationPermissionRequestListener notificationPermissionRequestListener){
        this.mNotificationPermissionRequestListener = notificationPermissionRequestListener;
    }

    public GDNotificationPermissionRequestListener getGDNotificationPermissionRequestListener(){
        return mNotificationPermissionRequestListener;
    }

    /**
     * Used by handlerLogin only when the V1 login listener is null.
     */
    public void setGamedreamerLoginListenerV2(GamedreamerLoginListenerV2 gamedreamerLoginListenerV2) {
        this.gamedreamerLoginListenerV2 = gamedreamerLoginListenerV2;
    }

    public GamedreamerLoginListenerV2  getGamedreamerLoginListenerV2() {
        return gamedreamerLoginListenerV2;
    }
}
