/*
 * Connects the game framework's platform interface to the GDSDK channel SDK through one eagerly
 * created shared instance. Init must finish and set isInit before login, pay and logout do any
 * work. Login validates the SDK user with the game server, rewrites the login type from the
 * account's phone binding and returns the result as request code 1. Pay first places an order
 * through the framework, then starts a GDSDK single purchase that carries the platform order
 * number. Most results go through callbackToGame, which sends the extended request codes to the
 * callback of the last execExtended call and every other code to mCallback; most public methods
 * replace mCallback with their own callback argument.
 */
package com.dh.platform.channel.chuxin;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.a.b;
import com.dh.platform.a.d;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHTransData;
import com.dh.platform.entities.ResultData;
import com.dh.platform.utils.c;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.listener.GamedreamerBindListener;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerCommentListener;
import com.gd.sdk.listener.GamedreamerGetBindDataListener;
import com.gd.sdk.listener.GamedreamerInvitationRewardsListener;
import com.gd.sdk.listener.GamedreamerInviteLinkListener;
import com.gd.sdk.listener.GamedreamerLocalInfoListener;
import com.gd.sdk.listener.GamedreamerLoginListenerV2;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接入第三方平台初始化实现的类
 */
public class DHPlatform2chuxin extends IDHPlatformUnion {
    public static final String TAG = "DHUnion#chuxin";

    /**
     * 单例
     */
    private static final DHPlatform2chuxin INSTANCE = new DHPlatform2chuxin();

    /**
     * Private, so the INSTANCE returned by getInstance is the only object; the broadcast receiver
     * reaches it the same way.
     */
    private DHPlatform2chuxin() {

    }

    public static DHPlatform2chuxin getInstance() {
        return INSTANCE;
    }

    /**
     * 第三方SDK版本
     */
    @Override
    public String sdkVersion() {
        // A fixed literal, not read from the GDSDK library at run time.
        return "3.10.13";
    }

    /**
     * 当前Activity
     */
    private Activity mActivity;

    /**
     * 回调接口
     */
    private IDHSDKCallback mCallback;

    /**
     * 游戏角色信息
     */
    private DHPlatformGameUserInfo mGameUserInfo;

    /**
     * SDK是否初始化
     */
    private volatile boolean isInit;

    /**
     * 返回回调接口
     */
    @Override
    public IDHSDKCallback getDHSDKCallback() {
        return mCallback;
    }

    /**
     * 设置回调
     */
    @Override
    public void setDHSDKCallback(IDHSDKCallback listener) {
        Log.d(TAG, "setup");
        // Init, login, querySkus, link, pay, logout and exit each replace this with their own
        // callback argument, so the last caller receives later main-channel results.
        mCallback = listener;
    }

    /**
     * 此方法因使用场景不同，部分平台需要重写
     */
    @Override
    public void setGameUserInfo(Activity activity, String type, DHPlatformGameUserInfo userInfo) {
        // get game user info
        Log.d(TAG, type);
        // Stored before the type is checked, so pay can attach it to the order even for types that
        // report nothing.
        this.mGameUserInfo = userInfo;
        // report about create role/level up
        Log.d(TAG, "start report");

        // Any type string not listed keeps -1 and triggers no report. For example "LEVEL_UP" gives
        // 2, and the next switch has no case for 2.
        int actionType = -1;
        switch (type) {
            case "EXIT_GAME":
                actionType = 0;
                break;
            case "LOGIN_GAME":
                actionType = 1;
                break;
            case "LEVEL_UP":
                actionType = 2;
                break;
            case "CREATE_ROLE":
                actionType = 3;
                break;
        }

        // Only login (1) and role creation (3) reach GDSDK. Exit (0) and level-up (2) only update
        // mGameUserInfo.
        switch (actionType) {
            case 1:
                // 角色登陆或更新
                GDSDK.gamedreamerSaveRoleName(activity, userInfo.getRoleId(),
                        userInfo.getRoleName(), userInfo.getRoleLevel() + "");
                // 上报GameDreamer，记录游科事件
                startGameForEvent(activity);
                break;
            case 3:
                // 角色创建
                GDSDK.gamedreamerNewRoleName(activity, userInfo.getRoleId(), userInfo.getRoleName());
                break;
        }
    }

    /**
     * 第三方平台接入SDK初始化方法
     */
    @Override
    public void init(final Activity activity, IDHSDKCallback callback) {
        this.mActivity = activity;
        mCallback = callback;
        Log.d(TAG, "start init");
        // A repeat call does not start GDSDK again. It reports request code 0 success through
        // callbackToGame, which routes code 0 to the callback just stored.
        if (isInit) {
            Log.w(TAG, "already init");
            callbackToGame(0, 0, "already success");
            return;
        }
        // 开启debug模式 只在debug模式下生效
        String dhLog = CacheManager.getString("dh_log");
        // The SDK debug mode is switched on only when the cached dh_log value is exactly the
        // string "true".
        if ("true".equals(dhLog)) {
            GDSDK.gamedreamerDebug(mActivity);
        }

        // isInit becomes true only inside onSuccess, so login, pay or logout called before this
        // listener fires replies "Not initialized".
        GDSDK.gamedreamerStart(mActivity, new GamedreamerStartListener() {
            @Override
            public void onSuccess() {
                isInit = true;
                mCallback.onDHSDKResult(0, 0, "success");
            }

            @Override
            public void onExit() {
                // An exit from the SDK start flow reaches the game as request code 3 with result
                // 0; isInit is left as it was.
                mCallback.onDHSDKResult(3, 0, "exit game");
            }
        });
    }


    /**
     * 第三方平台接入SDK登陆方法
     */
    @Override
    public void login(final Activity activity, IDHSDKCallback callback) {
        this.mActivity = activity;
        mCallback = callback;
        Log.d(TAG, "start login");
        // Login needs a finished init; otherwise request code 1 fails at once.
        if (isInit) {
            GDSDK.gamedreamerLoginV2(mActivity, new GamedreamerLoginListenerV2() {
                @Override
                public void onLogin(User user) {
                    if (user != null) {

                        // Later used as checkServer's userId and as the ad-quality user id set
                        // next; it stays empty until a non-null user logs in.
                        gameDreamerUserId = user.getUserId();
                        setIronSourceUserId();

                        // The session id and token are packed into one JSON object for the
                        // framework's server-side validation, whose result then goes to
                        // queryBindInfo.
                        JsonObject tokenObj = new JsonObject();
                        tokenObj.addProperty("sessionid", user.getSessionId());
                        tokenObj.addProperty("token", user.getToken());

                        //游戏web服务器验证
                        DHPlatform.getInstance().getSDKCfg().a(mActivity, tokenObj, new b() {
                            @Override
                            public void onResult(DHPlatformLoginResult dhPlatformInitInfo) {
                                // Any throwable from queryBindInfo becomes a login failure (1, 1)
                                // with the exception message as the description, instead of
                                // escaping the validation callback.
                                try {
                                    queryBindInfo(activity, dhPlatformInitInfo);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "failed login: " + e);
                                    mCallback.onDHSDKResult(1, 1, new ResultData().desc(e.getMessage()).toString());
                                }
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                Log.e(TAG, "failed login: " + code + " " + msg);
                                mCallback.onDHSDKResult(1, 1,
                                        new ResultData().code(code).desc(msg).toString());
                            }
                        });
                    } else {
                        mCallback.onDHSDKResult(1, 1, "user is null");
                    }
                }
            });
        } else {
            Log.w(TAG, "Not initialized");
            mCallback.onDHSDKResult(1, 1, "Not initialized");
        }
    }

    /**
     * These are the only two login type values the game receives, set in queryBindInfo and link.
     */
    private final String LOGIN_TYPE_BIND = "LoginType_Binding"; // 已绑定手机
    private final String LOGIN_TYPE_VISITOR = "LoginType_Quick_Visitor"; // 未绑定手机

    /**
     * The callback of the last extended call: the results of the extended calls (40 review, 132
     * push permission, 135 server check, 136 and 137 invites) go to it, the others to mCallback.
     */
    private IDHSDKCallback mExtendedCallback;
    /**
     * Matched with contains, so codes are compared by Integer equality. For example 135 from
     * checkServer matches, while 1 from login does not.
     */
    private static final List<Integer> EXTENDED_RESULTS = Arrays.asList(40, 132, 135, 136, 137);

    /**
     * Public so the broadcast receiver can report logout (4) on the main callback. When the chosen
     * callback is null, for example after onDestroy or before any execExtended call, the result is
     * not delivered.
     */
    public void callbackToGame(int requestCode, int resultCode, String message) {
        IDHSDKCallback callback = EXTENDED_RESULTS.contains(requestCode) ? this.mExtendedCallback : this.mCallback;
        if (callback != null) {
            callback.onDHSDKResult(requestCode, resultCode, message);
        }
    }

    /**
     * 查询绑定信息，根据是否已绑定手机设置loginType
     */
    private void queryBindInfo(final Activity activity, final DHPlatformLoginResult loginResult) {
        GDSDK.gamedreamerGetBindData(activity, new GamedreamerGetBindDataListener() {
            @Override
            public void onResult(List<String> bindingList, List<String> unBindingList) {
                // 返回给游戏的loginType只能为
                //1、LoginType_Quick_Visitor 普通游客账号
                //2、LoginType_Binding 绑定账号

                String ori = loginResult.logintype;
                Log.d(TAG, "原始的服务端loginType:" + ori);

                // The server's value is always replaced: visitor by default, binding only when
                // bindingList contains "phone". For example a list of ["email"] still yields
                // LoginType_Quick_Visitor, and so does a null list.
                loginResult.logintype = LOGIN_TYPE_VISITOR;

                // 判断是否已绑定手机
                if (bindingList != null && bindingList.contains("phone")) {
                    Log.d(TAG, "已绑定手机");
                    loginResult.logintype = LOGIN_TYPE_BIND;
                }


                // The whole modified result object is serialized with Gson and sent as request
                // code 1, which callbackToGame routes to mCallback.
                String loginResultStr = new Gson().toJson(loginResult);
                Log.d(TAG, "finish login");

                callbackToGame(1, 0, loginResultStr);
            }
        });
    }

    /**
     * 渠道商品列表查询
     */
    @Override
    public void querySkus(Activity activity, ArrayList<String> skuIds, IDHSDKCallback callback) {
        mCallback = callback;
        // gd通过通用接口返回商品信息
        GDSDK.gamedreamerLocalInfo(activity, new GamedreamerLocalInfoListener() {
            @Override
            public void onLocalInfo(HashMap<String, Object> hashMap) {
                Log.d(TAG, "查询本地货币成功：" + hashMap);
                // A null or empty map fails request code 20 with "sku is null". Otherwise each key
                // becomes productId, and the string form of its value is parsed as JSON to get the
                // currency and amount.
                if (hashMap != null && hashMap.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                        String productId = entry.getKey();

                        try {
                            // A value that is not a JSON object is logged and skipped. For example
                            // {"currency":"USD","amount":"0.99"} gives productCurrency "USD" and
                            // productPrice "0.99"; the name, title and description fields stay
                            // empty strings.
                            JSONObject productObject = new JSONObject(entry.getValue().toString());

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("originalData", "");
                            jsonObject.put("productCurrency", productObject.optString("currency", ""));
                            jsonObject.put("productDescription", "");
                            jsonObject.put("productId", productId);
                            jsonObject.put("productName", "");
                            jsonObject.put("productPrice", productObject.optString("amount", ""));
                            jsonObject.put("productTitle", "");

                            array.put(jsonObject);
                        } catch (JSONException e) {
                            Log.e(TAG, "渠道返回格式改变：" + entry.getValue().toString());
                        }
                    }

                    // Reported as success even if every entry was skipped, in which case the array
                    // is empty.
                    callbackToGame(20, 0, array.toString());

                } else {
                    callbackToGame(20, 1, "sku is null");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Log.e(TAG, "查询本地货币失败：" + errorMsg);
                callbackToGame(20, 1, errorMsg);
            }
        });
    }

    /**
     * 第三方平台接入打开用户中心方法
     */
    @Override
    public void openUserCenter(Activity activity) {
        // Unlike most public methods, this one leaves mActivity and mCallback unchanged. A logout
        // inside the member center reaches the game as request code 4 on mCallback.
        GDSDK.gamedreamerMemberCenter(activity, new GamedreamerMemberListener() {
            @Override
            public void onLogout() {
                callbackToGame(4, 0, "logout");
            }
        });
    }

    /**
     * GameDreamer用户ID
     */
    private String gameDreamerUserId = "";

    /**
     * 校验服务器
     *
     * @param serverId
     */
    private void checkServer(Activity activity, String serverId) {
        // userId is gameDreamerUserId, which stays empty until a login has returned a user.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", gameDreamerUserId);
        params.put("serverCode", serverId);

        GDSDK.gamedreamerCheckServer(activity, params, new GamedreamerCheckServerListener() {
            @Override
            public void onCheckServer(Server server) {
                // server: 返回的服务器信息
                callbackToGame(135, 0, "success");
            }
        });
    }

    /**
     * 推送权限申请
     */
    private void activePushPermission(Activity activity) {
        // Grant and decline both answer request code 132, with result 0 or 1, on
        // mExtendedCallback.
        GDSDK.gamedreamerNotificationPermissionRequest(activity, new GDNotificationPermissionRequestListener() {
            @Override
            public void onGranted() {
                // 用户授权
                Log.d(TAG, "用户授权通知");
                callbackToGame(132, 0, "success");
            }

            @Override
            public void onDeclined() {
                // 用户拒绝发送通知
                Log.d(TAG, "用户拒绝通知");
                callbackToGame(132, 1, "refuse");
            }
        });
    }


    /**
     * 绑定手机
     */
    @Override
    public void link(final Activity activity, IDHSDKCallback callback) {
        Log.d(TAG, "调用绑定手机");
        this.mActivity = activity;
        mCallback = callback;
        // Only a phone binding is requested. On a result, the reply is built from the string
        // returned by c.v rather than from bindInfoForMap.
        GDSDK.gamedreamerBind(activity, new String[]{"phone"}, new GamedreamerBindListener() {
            @Override
            public void onBindResult(HashMap<String, Object> bindInfoForMap) {
                String dhStr = c.v(activity);

                // 绑定成功后将loginType改为绑定账号
                String loginResultStr = dhStr;
                // If that string does not parse as JSON, the catch keeps it unchanged, so the game
                // still receives code 23 success with the original text.
                try {
                    JSONObject jsonObject = new JSONObject(dhStr);
                    // logintype is set to LoginType_Binding only when the key already exists;
                    // otherwise no key is added.
                    if(jsonObject.has("logintype")) {
                        jsonObject.put("logintype", LOGIN_TYPE_BIND);
                    }
                    loginResultStr = jsonObject.toString();
                } catch (Throwable t) {
                    Log.e(TAG, t.toString());
                }
                callbackToGame(23, 0, loginResultStr);
            }

            // Closing the binding flow without a result reports code 23 with result 1 and
            // "cancel".
            @Override
            public void onClose() {
                // 绑定流程 异常处理
                callbackToGame(23, 1, "cancel");
            }
        });
    }


    /**
     * 申请邀请链接
     */
    private void getInviteLink(Activity activity, String inviteEventValue) {
        //获取邀请key配置
        String inviteEventKey = CacheManager.getString("chuxin_appsflyer_invite_key");

        // Without the cached invite key, code 136 fails at once and GDSDK is not called;
        // DHTextUtils.isEmpty decides what counts as missing.
        if (DHTextUtils.isEmpty(inviteEventKey)) {
            callbackToGame(136, 1, "openplatform not set chuxin_appsflyer_invite_key");
            return;
        }
        // The channel argument is fixed as "channel_normal". On success the link itself is the
        // message; on failure it is GDSDK's error text.
        GDSDK.gamedreamerInviteLink(activity, inviteEventKey, inviteEventValue, "channel_normal", new GamedreamerInviteLinkListener() {
            @Override
            public void onResult(boolean success, String inviteLink, String errMsg) {

                if (success) {
                    callbackToGame(136, 0, inviteLink);
                } else {
                    callbackToGame(136, 1, errMsg);
                }
            }
        });
    }

    /**
     * 查询邀请结果
     */
    private void queryInviteResult(Activity activity) {

        // Only a boolean comes back, mapped to code 137 with result 0 "success" or 1 "fail".
        GDSDK.gamedreamerInvitationRewards(activity, new GamedreamerInvitationRewardsListener() {

            @Override
            public void onRewardResult(boolean success) {
                if (success) {
                    callbackToGame(137, 0, "success");
                } else {
                    callbackToGame(137, 1, "fail");
                }
            }
        });
    }

    /**
     * 应用内评价
     *
     * @param activity
     */
    private void appReview(Activity activity) {
        // onFinish is the only callback here, so code 40 reports success whenever it fires; no
        // failure result is sent.
        GDSDK.gamedreamerAppReview(activity, new GamedreamerCommentListener() {
            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish: 评价流程結束");
                callbackToGame(40, 0, "success");
            }

        });
    }


    /**
     * 第三方平台接入自定义接口执行方法，实现不同功能的自定义调用
     */
    @Override
    public void execExtended(final Activity activity, String extStr, IDHSDKCallback dhsdkCallback) {
        try {
            // Replies from the extended calls go to this callback; the game's callback stays.
            mExtendedCallback = dhsdkCallback;
            // The callback is stored before parsing, so even a malformed extStr replaces the
            // previous extended callback.
            JSONObject jsonObject = new JSONObject(extStr);

            // 当前方法只用来处理接入相关的回调
            String event_type = jsonObject.optString("event_type", "");

            // jsonstring holds JSON text nested as a string. When it is absent, "{}" keeps the
            // second parse valid, and every later optString returns an empty string.
            String jsonString = jsonObject.optString("jsonstring", "{}");

            JSONObject jObj = new JSONObject(jsonString);

            // For example {"event_type":"checkServer","jsonstring":"{\"areaId\":\"1001\"}"} calls
            // checkServer with "1001" and later replies 135. An unknown or missing event_type
            // matches no branch, and no reply is sent.
            if ("checkServer".equals(event_type)) {
                String areaId = jObj.optString("areaId", "");
                checkServer(activity, areaId);
            } else if ("getInviteLink".equals(event_type)) {
                String inviteEventValue = jObj.optString("inviteEventValue","");
                getInviteLink(activity, inviteEventValue);
            } else if ("queryInviteResult".equals(event_type)) {
                queryInviteResult(activity);
            } else if("review".equals(event_type)) {
                appReview(activity);
            } else if(("activePermission".equals(event_type))) {
                activePushPermission(activity);
            }
        } catch (JSONException e) {
            // A parse failure is only logged; the caller gets no reply on either callback.
            Log.e("DHPlatform2chuxin execExtended:"  + e.toString());
        }
    }

    /**
     * 游科事件数据上报
     */
    private void startGameForEvent(final Activity act) {
        // A null activity is ignored. Otherwise the event-record call is posted to the activity's
        // UI thread; runOnUiThread runs it at once if the caller is already on that thread.
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GDSDK.gamedreamerStartGameForEventRecorded(act);
                }
            });
        }
    }

    /**
     * 第三方平台接入支付方法
     */
    @Override
    public void pay(final Activity activity, final DHPlatformPayInfo info, IDHSDKCallback callback) {
        this.mActivity = activity;
        mCallback = callback;
        Log.d(TAG, "start pay");
        // Pay needs a finished init; otherwise code 2 fails at once.
        if (isInit) {
            // check game user info
            if (mGameUserInfo == null) {
                Log.d(TAG, "No call setGameUserInfo");
                // The empty object is kept, so later payments reuse it until setGameUserInfo
                // replaces it.
                mGameUserInfo = new DHPlatformGameUserInfo();
            }
            // payInfo

            final DHPlatformPayInfo form = info;
            // set user info
            form.setGameUserInfo(mGameUserInfo);
            // The framework places the order first. Only the callback a, whose body starts the
            // GDSDK purchase, reaches GDSDK, so a failed order never starts a purchase.
            DHPlatform.getInstance().getSDKCfg().b(mActivity, form, new d() {
                @Override
                public void a(DHTransData data) {
                    Log.d(TAG, "下单成功");
                    HashMap<String, String> proInfo = new HashMap<>();
                    proInfo.put("proItemid", info.getProId());
                    proInfo.put("extend_data", data.dhorder); // 透传平台订单号

                    // 单次消耗商品支付
                    GDSDK.gamedreamerSinglePay(activity, proInfo, new GamedreamerPayListener() {
                        @Override
                        public void onPayResult(boolean success, int intStatus) {
                            // Only the success flag is used; intStatus is not read, and the
                            // outcome goes out as code 2 with result 0 or 1.
                            if (success) {
                                Log.d(TAG, "支付成功");
                                callbackToGame(2, 0, "success");
                            } else {
                                Log.d(TAG, "支付失败");
                                callbackToGame(2, 1, "fail");
                            }
                        }
                    });
                }

                @Override
                public void onFailed(int code, String msg) {
                    // 预下单失败
                    Log.e(TAG, "下单失败");
                    // The ResultData carries the order call's error code and message, sent
                    // directly to mCallback as request code 2 with result 1.
                    mCallback.onDHSDKResult(2, 1,
                            new ResultData().code(code).desc(msg).toString());
                }
            });
        } else {
            Log.w(TAG, "Not initialized");
            mCallback.onDHSDKResult(2, 1, "Not initialized");
        }
    }


    /**
     * 第三方平台接入登出方法
     */
    @Override
    public void logout(final Activity activity, IDHSDKCallback callback) {
        this.mActivity = activity;
        mCallback = callback;
        Log.d(TAG, "start logout");
        if (isInit) {
            // Success is reported right after the GDSDK logout call, without waiting for any
            // result from GDSDK.
            GDSDK.gamedreamerLogout(activity);
            mCallback.onDHSDKResult(4, 0, "success");
        } else {
            Log.w(TAG, "Not initialized");
            mCallback.onDHSDKResult(4, 1, "Not initialized");
        }
    }


    /**
     * 第三方平台接入退出方法
     */
    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        this.mActivity = activity;
        mCallback = callback;
        // Only stores the activity and callback and logs; nothing is reported to the game and
        // GDSDK is not called.
        Log.d(TAG, "start exit");
    }

    /**
     * 在Activity的onStart()中调用
     */
    @Override
    public void onStart(Activity activity) {
        // Each lifecycle hook runs the base class handling first, then passes the same activity to
        // GDSDK.
        super.onStart(activity);

        GDSDK.onStart(activity);
    }

    /**
     * 在Activity的onResume()中调用
     */
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);

        GDSDK.onResume(activity);
    }

    /**
     * 在Activity的onPause()中调用
     */
    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);

        GDSDK.onPause(activity);
    }

    /**
     * 在Activity的onStop()中调用
     */
    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);

        GDSDK.onStop(activity);
    }

    /**
     * 在Activity的onDestroy()中调用
     */
    @Override
    public void onDestroy(Activity activity) {
        // After this, callbackToGame delivers nothing until another method stores a callback.
        // isInit is not reset, so a later init replies "already success".
        mActivity = null;
        mCallback = null;

        super.onDestroy(activity);

        GDSDK.onDestroy(activity);
    }


    /**
     * Passes gameDreamerUserId by reflection to the ad-quality class named in the string, so this
     * code builds and runs without that library. getInstance is invoked as a static method, and
     * changeUserId is invoked on the object it returns.
     */
    private void setIronSourceUserId() {
        try {
            Class<?> clazz = Class.forName("com.ironsource.adqualitysdk.sdk.IronSourceAdQuality");

            // 获取 getInstance() 方法
            Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);

            // 调用 getInstance()，参数为 null，因为是静态方法
            Object instance = getInstanceMethod.invoke(null);

            // 获取 changeUserId(String) 方法
            Method changeUserIdMethod = clazz.getDeclaredMethod("changeUserId", String.class);

            // 破除访问限制
            changeUserIdMethod.setAccessible(true);

            // 调用实例方法，传实例作为 this
            changeUserIdMethod.invoke(instance, gameDreamerUserId);

            android.util.Log.d(TAG, "IronSourceAdQuality changeUserId 调用成功，userId：" + gameDreamerUserId);

        } catch (ClassNotFoundException e) {
            // A missing class or method, or any failure during the calls, is only logged under the
            // "Reflect" tag, and login goes on either way.
            android.util.Log.e("Reflect", "未找到 IronSourceAdQuality 类", e);
        } catch (NoSuchMethodException e) {
            android.util.Log.e("Reflect", "IronSourceAdQuality changeUserId方法不存在", e);
        } catch (Exception e) {
            android.util.Log.e("Reflect", "IronSourceAdQuality反射调用失败", e);
        }
    }
}
