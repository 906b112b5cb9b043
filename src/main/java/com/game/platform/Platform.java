/*
 * Bridges a Cocos game's script layer to the DHSDKHelper platform SDK and to the TDAnalytics
 * tracker on Android. Script code calls the public static methods, and many of them post work to
 * the activity's UI thread, build a map or JSON parameter string, and hand it to DHSDKHelper
 * together with the shared callback mCallback. SDK results come back asynchronously to
 * DHSDKCallback.onDHSDKResult, which switches on the request code, updates the static account and
 * payment fields, and answers the script through jsCall, which evaluates a callByNative expression
 * on the game thread. initPlatform must run first, because many methods dereference the activity
 * it stores.
 */
package com.game.platform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.analytics.TDAnalytics;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dh.DHSDKHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHPluginParam;
import com.dh.framework.utils.DHSecurityUtils;
import com.google.gson.JsonObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so there is one bridge per process. Fields written by SDK results, such as
 * the account id, account name and last payment amount, are read later by calls the script starts,
 * such as recharge and the link reply.
 */
public class Platform {

    public static String TAG = "JNI_GAME";

    //静态变量
    private static CocosActivity _gameActivity = null;

    /**
     * Account id text stored by a successful login result (request code 1). recharge parses it
     * with Integer.parseInt, so payment cannot start while it is still empty, and the link reply
     * in request code 23 reuses it.
     */
    private static String dhaccountid = "";
    /**
     * Account name from the latest login or link result, sent as accountName with each recharge.
     */
    private static String dhaccount = "";
    /**
     * Money string of the most recent recharge call. Request code 2 reports it with the
     * pay-success analytics event, so if two recharges overlap, the later amount is reported.
     */
    private static String eventmoney = "";


    /**
     * Scratch values overwritten for each product while request code 20 walks the SKU array.
     * Afterwards only the last product's values remain here.
     */
    private static String logproductId = "";
    private static String logproductPrice = "";
    private static String logCurrency = "";
    /**
     * Role id handed to TDAnalytics.login when the script submits a loginSuccess action.
     */
    private static String SHUSHUroleId = "";

    /**
     * Monitor that guards reads and writes of initDate between the SDK callback thread and
     * getInitDate.
     */
    private static final Object lock = new Object();
    /**
     * One callback instance shared by most SDK calls. DHSDKCallback keeps no fields, so results
     * are told apart only by their request code.
     */
    private static final IDHSDKCallback mCallback = new DHSDKCallback();
    /**
     * Empty until SDK init succeeds. Request code 0 then sets a pipe-separated line of the form
     * success|channel|mainChannel|secondChannel|distinctId|appId.
     */
    public static volatile String initDate = "";


    public static void initPlatform(CocosActivity gameActivity) {
        Log.v(TAG, "sdk initPlatform");
        // Stored before posting the runnable, so the runnable and any later bridge call can reach
        // the activity.
        _gameActivity = gameActivity;


        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, " TDAnalytics.init");
                // TDAnalytics must be initialised before the funnel events below, because they
                // track through it.
                TDAnalytics.init(_gameActivity, PlatformConfig.SSAPPID, PlatformConfig.SSSERVER_URL);
                // TETrackFunnel posts its own runnables to the UI thread, so these events run
                // after this runnable finishes. Only the first-report marker is written right
                // away.
                TETrackFunnel("910000::GAME_CLIENT_INIT_START", "数数初始化完成");

                TETrackFunnel("110000::GAME_CLIENT_SDK_START", "电魂SDK开始激活");

                // The init result arrives later as request code 0 on mCallback. That handler fills
                // initDate and reports step 110000 a second time with a success text.
                DHSDKHelper.getInstance().init(_gameActivity, mCallback);
            }
        });
    }

    /**
     * Returns null until initPlatform has run.
     */
    public static CocosActivity getGameActivity() {
        return _gameActivity;
    }

    // 转义后可安全放入单引号包裹的JS字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first. Doing it later would also double the backslashes just
        // added in front of quotes and newlines. For example, a'b\c becomes a\'b\\c. A null value
        // passes through as null, and the caller's concatenation then inserts the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void jsCall(final String func, final String paramString) {
        Log.v(TAG, "sdk jsCall");
        // The script is evaluated on the game thread through CocosHelper.runOnGameThread, so
        // callers on the UI or SDK thread return at once. Evaluation errors are only logged and
        // never reach the caller.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "callByNative('" + func + "', '" + paramString + "')");
                    // Only paramString is escaped. func is inserted as is, so it must not contain
                    // a quote or a backslash.
                    CocosJavascriptJavaBridge.evalString("callByNative('" + func + "', '" + escapeJs(paramString) + "')");
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }


    public static void jsCall_chuxin(final String func, final String paramString) {
        Log.v(TAG, "sdk jsCall");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "callByNative('" + func + "', '" + paramString + "')");
                    // Same as jsCall, except that the script entry point is chuxinCallByNative.
                    CocosJavascriptJavaBridge.evalString("chuxinCallByNative('" + func + "', '" + escapeJs(paramString) + "')");
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    public static String getInitDate() {
        // Script code polls this method. An empty result means SDK init has not succeeded yet.
        // Reading under the lock pairs it with the write in request code 0.
        synchronized (lock) {
            Log.v(TAG, "sdk initDate" + initDate);
            return initDate;
        }
    }

    public static String getStartupData() {
        Log.v(TAG, "sdk getStartupData");
        String ret = "";
        // Returns JSON holding channel and platformName from PlatformConfig, or the empty string
        // if building it throws.
        try {
            JSONObject reObject = new JSONObject();
            reObject.put("channel", PlatformConfig.channelName);
            reObject.put("platformName", PlatformConfig.platformName);
            ret = reObject.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public static void initSDK() {
        // Only logs. The actual SDK init happens inside initPlatform.
        Log.v(TAG, "sdk init");

    }


    public static void login() {
        Log.i(TAG, "sdk login1:");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //电魂登录
                    DHSDKHelper.getInstance().getPlatform().login(getGameActivity(), mCallback);

                    JSONObject reObject = new JSONObject();
                    try {
                        // progress_id 23 is tracked when login is requested, and request code 1
                        // tracks progress_id 24 when login succeeds.
                        reObject.put("progress_id", "23");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TETrack("game_progress", reObject.toString());

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }



    public static void linkAccount() {
        Log.e(TAG, "linkAccount calling...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "linkAccount run calling...");
                    // The result arrives as request code 23, which answers linkAccountCallback
                    // with either a success line or fail.
                    DHSDKHelper.getInstance().getPlatform().link(getGameActivity(), mCallback);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }
    public static void loginOut() {
        Log.v(TAG, "sdk loginOut1");

        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //电魂登出
                    DHSDKHelper.getInstance().getPlatform().logout(getGameActivity(), mCallback);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);

                }
            }
        });
    }

    public static void recharge(final String serverId, final String serverName, final String productID,
                                final String orderId, final String roleId, final String roleName, final String goodsId,
                                final String actId, final String productName, final String money,
                                final String dc, final String backUrl) {
        Log.v(TAG, "sdk recharge：" + serverId + " / " + serverName + " /  / " + orderId + " /  / " + roleId + " / " + roleName + " / " + goodsId + " /  / " + actId + " /  / " + productName + " / " + money + " /  / " + dc + " /  / " + backUrl);
        Log.i(TAG, "recharge");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, Object> map = new HashMap<>(11);
                    // Integer.parseInt throws on an empty or non-numeric account id. A recharge
                    // before a successful login therefore stops here, the exception is only
                    // logged, no pay call is made, and payCallback is never sent.
                    map.put("accountId", Integer.parseInt(dhaccountid));
                    map.put("itemId", productID);                //【电魂提供】：与批发SDK后台配置的道具 ID 一致
                    // money must be an integer string. For example, "6" becomes 6, while "6.00"
                    // throws NumberFormatException and aborts the whole recharge the same way.
                    map.put("itemPrice", Integer.parseInt(money));          //【电魂提供】：道具价格，与批发SDK后台配置的道具价格一致
                    map.put("itemNum", 1);
                    map.put("roleId", roleId);   //【游戏方提供】：当前充值的玩家角色 ID
                    map.put("accountName", dhaccount);               //电魂账号名称
                    // serverId must also parse as an int. The areaId goes to the SDK as a number,
                    // not as text.
                    map.put("areaId", Integer.parseInt(serverId));                //【游戏方提供】：服务器 ID
                    map.put("itemName", productName.trim());            //【电魂提供】：道具名称
                    map.put("rate", "1");                //【游戏方提供】：货币兑换比率，获取不到则填 1

                    // The game-side order details are collected into one JSON object, serialised,
                    // and Base64 encoded from the string's default-charset bytes into memo.
                    JSONObject jsonObjchannel = new JSONObject();
                    jsonObjchannel.put("dc", dc);
                    jsonObjchannel.put("platform", "android");
                    jsonObjchannel.put("goodsid", goodsId);
                    jsonObjchannel.put("actid", actId);
                    jsonObjchannel.put("orderid", orderId);
                    jsonObjchannel.put("roleid", roleId);
                    jsonObjchannel.put("productid", productID);
                    map.put("memo", DHSecurityUtils.Base64Utils.encode(jsonObjchannel.toString().getBytes()));

                    // Saved for the pay-success analytics event in request code 2, because the SDK
                    // result does not carry the amount back.
                    eventmoney = money;

                    JSONObject properties6 = new JSONObject();

                    properties6.put("currency_type", PlatformConfig.currency);  //String 订单货币类型
                    properties6.put("order_id", orderId);  //String 订单 ID
                    properties6.put("pay_amount", money);  //String 支付金额
                    properties6.put("payment_name", productName);

                    // init_order is tracked before the pay call, so the order is recorded whether
                    // or not the payment later succeeds.
                    TDAnalytics.track("init_order", properties6);


                    // remark is added only when backUrl is non-empty. A null backUrl throws here
                    // and the recharge is abandoned inside the catch.
                    if (!backUrl.equals("")) {
                        JsonObject customize = new JsonObject();
                        customize.addProperty("callback_url", backUrl);
                        map.put("remark", customize.toString());
                    }

                    map.put("currency", PlatformConfig.currency);


                    String payParams = DHJsonUtils.toJson(map);
                    // The result returns as request code 2, which calls payCallback with success
                    // or fail.
                    DHSDKHelper.getInstance().getPlatform().pay(getGameActivity(), payParams, mCallback);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }

            }
        });
    }


    public static void doSubmitUserInfo(final String type, final String roleId, final String roleName,
                                        final String serverId, final String serverName, final String roleLevel,
                                        final String roleCreateTime, final String orderId, final String money,
                                        final String vipLevel, final String unionName, final String balance) {


        Log.v("SDK Helper", "SDK Helper doSubmitUserInfo:action:[" + type + "]");
        Log.v("SDK Helper", "SDK Helper doSubmitUserInfo:gameRoleID:[" + roleId + "]");
        Log.v("SDK Helper", "SDK Helper doSubmitUserInfo:gameRoleName:[" + roleName + "]");
        Log.v("SDK Helper", "SDK Helper doSubmitUserInfo:serverId:[" + serverId + "]");
        Log.v("SDK Helper", "SDK Helper doSubmitUserInfo:serverName:[" + serverName + "]");
        Log.v("SDK Helper", "SDK Helper doSubmitUserInfo:gameRoleLevel:[" + roleLevel + "]");
        Log.v("SDK Helper", "SDK Helper doSubmitUserInfo:roleCreateTime:[" + roleCreateTime + "]");
        Log.v("SDK Helper", "SDK Helper doSubmitUserInfo:orderId:[" + orderId + "]");
        Log.v("SDK Helper", "SDK Helper doSubmitUserInfo:money:[" + money + "]");
        Log.v("SDK Helper", "SDK Helper doSubmitUserInfo:vipLv:[" + vipLevel + "]");
        Log.v("SDK Helper", "SDK Helper doSubmitUserInfo:unionName:[" + unionName + "]");
        Log.v("SDK Helper", "SDK Helper doSubmitUserInfo:balance:[" + balance + "]");

        Log.v(TAG, "sdk doSubmitUserInfo");
        Log.v(TAG, "sdk doSubmitUserInfo");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, Object> data = new HashMap<>();
                    String GameType = "";
                    // Maps the script's action name to the SDK's user-info type. An unmatched
                    // action leaves GameType empty, so nothing is sent. A null type throws in the
                    // switch and is only logged.
                    switch (type) {
                        case "createRole":
                            //角色创建
                            JSONObject CreateRole = new JSONObject();
                            TDAnalytics.track("create_role", CreateRole);
                            GameType = "CREATE_ROLE";
                            break;
                        case "loginSuccess":
                            //角色登录
                            JSONObject RoleLogin = new JSONObject();
                            TDAnalytics.track("role_login", RoleLogin);
                            // Stored first because TDAnalytics.login below takes it as the account
                            // id for later events.
                            SHUSHUroleId = roleId;
                            JSONObject Login = new JSONObject();
                            TDAnalytics.track("login", Login);
                            //用户在游戏中的唯一标识
                            TDAnalytics.login(SHUSHUroleId);
                            GameType = "LOGIN_GAME";

                            break;
                        case "levelUp":
                            //角色升级
                            GameType = "LEVEL_UP";
                            break;
                        case "exitGame":
                            //退出游戏
                            GameType = "EXIT_GAME";
                            break;
                    }

                    Log.e(TAG, "submitLoginInfo log GameType: " + GameType);


                    if (!GameType.equals("")) {
                        Log.e(TAG, "submitLoginInfo log setGameType");

                        // Runs synchronously inside this UI-thread runnable, so exceptions from
                        // setGameUserInfo, such as a null unionName, land in the catch below.
                        setGameUserInfo(GameType, serverId, serverName, roleId, roleName, roleLevel, vipLevel, unionName, balance, roleCreateTime);
                    }


                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }


    private static void setGameUserInfo(String type, String serverId, String serverName, String roleId,
                                        String roleName, String lv, String vipLv, String unionName, String cash, String createTime) {
        String unionNameParams = unionName;
        // An empty guild name is replaced by the placeholder 无 before sending. A null unionName
        // throws at this comparison.
        if(unionName.equals("")){
            unionNameParams = "无";
        }
        Log.e(TAG, "setGameUserInfo log type: " + type);
        Log.e(TAG, "setGameUserInfo log serverId: " + serverId);
        Log.e(TAG, "setGameUserInfo log serverName: " + serverName);
        Log.e(TAG, "setGameUserInfo log roleId: " + roleId);
        Log.e(TAG, "setGameUserInfo log roleName: " + roleName);
        Log.e(TAG, "setGameUserInfo log lv: " + lv);
        Log.e(TAG, "setGameUserInfo log vipLv: " + vipLv);
        Log.e(TAG, "setGameUserInfo log unionName: " + unionNameParams);
        Log.e(TAG, "setGameUserInfo log cash: " + cash);
        Log.e(TAG, "setGameUserInfo log createTime: " + createTime);
        //电魂SDK
        HashMap<String, String> reDataMap = new HashMap<String, String>();
        reDataMap.put("areaId", serverId);
        reDataMap.put("areaName", serverName);
        reDataMap.put("roleId", roleId);
        reDataMap.put("roleName", roleName);
        reDataMap.put("roleLevel", lv);
        reDataMap.put("roleVipLevel", vipLv);
        reDataMap.put("userGuild", unionNameParams);
        reDataMap.put("roleBalance", cash);
        reDataMap.put("roleCTime", createTime);
        String reData = DHJsonUtils.toJson(reDataMap);
        Log.e(TAG, "setGameUserInfo log call dhsetGameUserInfo");

        // No callback is passed, so the script is never told whether the SDK accepted the user
        // info.
        DHSDKHelper.getInstance().getPlatform().setGameUserInfo(getGameActivity(), type, reData);
    }


    public static void exitGame() {
        Log.v(TAG, "sdk exitGame");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    //电魂退出
                    Log.i("LK_Platform", "onExitSuccess:");
                    // Confirmation arrives as request code 3, which finishes the activity and ends
                    // the process with System.exit(0). On failure the game keeps running and only
                    // a log line is written.
                    DHSDKHelper.getInstance().exit(getGameActivity(), mCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }


    public static void couldPlayAd(String adid, final int show_type) {
        Log.e(TAG, "couldPlayAd calling.." + "placementid:" + adid + "adType:" + show_type);
        final String placementid = adid;
        final int adType = show_type;
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    // The shared callback forwards results with request code 25 to the script as
                    // ReadyAdCallback success or fail.
                    DHSDKHelper.getInstance().getAd().couldPlayAd(getGameActivity(),
                            placementid, adType, mCallback);

                    // ad_click is tracked immediately after the request is made, regardless of the
                    // result that comes back later.
                    JSONObject properties3 = new JSONObject();
                    properties3.put("ad_id", adid);//广告位 ID
                    TDAnalytics.track("ad_click", properties3);

                } catch (Exception e1) {
                    Log.e(TAG, e1.getMessage(), e1);
                }
            }
        });
    }


    public static void showAd(String adid, final int show_type) {
        Log.e(TAG, "showAd calling...");
        final String placementid = adid;
        final int adType = show_type;
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The shared callback forwards results with request code 5 as showAdCallback
                    // success or fail.
                    DHSDKHelper.getInstance().getAd().playAd(_gameActivity, placementid, adType, mCallback);
                    Log.d(TAG, "广告广告");
                } catch (Exception e1) {
                    Log.e(TAG, e1.getMessage(), e1);
                }
            }
        });
    }

    public static void querySkus(String strings) {
        Log.e(TAG, "querySkus calling...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList list = new ArrayList();
                    Log.d(TAG, "SkuList" + list.size());

                    // The shared callback handles request code 20 by turning the returned product
                    // array into a productId-to-price map for querySkusCallback.
                    DHSDKHelper.getInstance().getPlatform().querySkus(getGameActivity(), list, mCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }


    public static void TETrack(final String eventName, final String properties) {
        Log.e(TAG, "TETrack calling... show： " + properties);
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.d(TAG, "TETrack" + properties);
                    // properties must be the text of a JSON object. Invalid text throws
                    // JSONException, the error is logged, and the event is dropped.
                    JSONObject jsonObject = new JSONObject(properties);
                    Log.d(TAG, "TETrack Object" + jsonObject);
                    TDAnalytics.track(eventName, jsonObject);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e(TAG, e1.getMessage(), e1);
                }
            }
        });
    }

    public static void TETrackUserSet(final String properties, final String value) {
        Log.e(TAG, "TETrackUser calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.d(TAG, "TETrackUser" + properties + value);
                    JSONObject jsonObject = new JSONObject();
                    // Sets exactly one user property per call, and the value is always sent as a
                    // string.
                    jsonObject.put(properties, value);
                    TDAnalytics.userSet(jsonObject);
                } catch (Exception e1) {
                    Log.e(TAG, e1.getMessage(), e1);
                }
            }
        });
    }


    public static void TETrackUserSetOnce(final String properties, final String value) {
        Log.e(TAG, "TETrackUserSetOnce calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.d(TAG, "TETrackUserSetOnce" + properties + value);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(properties, value);
                    // Unlike TETrackUserSet, userSetOnce keeps the first value written for a
                    // property and ignores later ones.
                    TDAnalytics.userSetOnce(jsonObject);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e(TAG, e1.getMessage(), e1);
                }
            }
        });
    }


    public static void cancelAccount() {
        Log.e(TAG, "zhuxiao calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Builds a plugin command for the SDK's generic exec entry. This call uses its
                    // own callback instead of mCallback, so its result never reaches the shared
                    // switch.
                    String zhuxiao = DHPluginParam.Builder()
                            .put("plugin_type", "tools")
                            .put("unionsdk_type", "platform")
                            .put("event_type", "destroyAccount")
                            .toString();

                    DHSDKHelper.getInstance().exec(_gameActivity, zhuxiao, new IDHSDKCallback() {
                        @Override
                        public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                            Log.e(TAG, "注销回调" + requestCode + resultCode + resultData);

                            // Only the numeric result code reaches the script, as text such as
                            // "0". requestCode and resultData are only logged.
                            jsCall("cancelCallback", String.valueOf(resultCode));

                        }
                    });
                } catch (Exception e1) {
                    Log.e(TAG, e1.getMessage(), e1);
                }
            }
        });
    }


    public static void kefu(final String roleId, final String roleName, final String lv, final String areaId) {
        Log.e(TAG, "kefu calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("nick", roleName);
                    map.put("role_id", roleId);
                    map.put("level", lv);
                    map.put("area_id", areaId);
                    // The FAQ page receives the role details as a map. No callback is passed, so
                    // nothing is reported back.
                    DHSDKHelper.getInstance().getFaq().showFaqs(_gameActivity, map);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e(TAG, e1.getMessage(), e1);
                }
            }
        });
    }


    public static void questionnaireSurvey(final String roleId, final String roleLevel, final String roleName,
                                           final String survey_id, final String serverId) {
        Log.e(TAG, "questionnaireSurvey calling...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The role details are serialised first and then nested as a string under
                    // jsonstring in the outer command. serverId is sent twice, as server_id and as
                    // area_id.
                    String dianhunmenber = DHPluginParam.Builder()
                            .put("nick", roleName)
                            .put("role_id", roleId)
                            .put("level", roleLevel)
                            .put("server_id", serverId)
                            .put("survey_id", survey_id)
                            .put("area_id", serverId)
                            .toString();

                    String questionnaire = DHPluginParam.Builder()
                            .put("plugin_type", "tools")
                            .put("unionsdk_type", "platform")
                            .put("event_type", "showWebviewByKey")
                            .put("event_key", "questionnaire")
                            .put("jsonstring", dianhunmenber)
                            .toString();
                    Log.d(TAG, "数据 = " + questionnaire);
                    // The result is only logged, and the script receives no callback.
                    DHSDKHelper.getInstance().exec(getGameActivity(), questionnaire, new IDHSDKCallback() {
                        @Override
                        public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                            Log.d(TAG, resultData);
                        }
                    });
                } catch (Exception e1) {
                    Log.e(TAG, e1.getMessage(), e1);
                }
            }
        });
    }


    private static void setEventData(final String eventName) {
        Log.e(TAG, "setGameUserInfo log eventName: " + eventName);
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("track_platform", "log");
                    map.put("log", "game log");
                    map.put("log_level", "d");

                    // The three channel values are read from the SDK on every call rather than
                    // cached.
                    String channel = DHSDKHelper.query("dh_channelId");
                    String mainChannel = DHSDKHelper.query("dh_mainchannel");
                    String secondChannel = DHSDKHelper.query("dh_secochannel");
                    map.put("channel", channel);
                    map.put("mainChannel", mainChannel);
                    map.put("secondChannel", secondChannel);

                    // Sent through the SDK's analysis module under the step name, for example
                    // 910000::GAME_CLIENT_INIT_START, with the fixed log fields and the channel
                    // values.
                    DHSDKHelper.getInstance().getAnalysis().trackEvent(getGameActivity(), eventName, map);
                } catch (Exception e1) {
                    Log.e(TAG, e1.getMessage(), e1);
                }

            }
        });
    }


    private static void TETrackFunnel(String step, String desc) {
        // Each funnel step goes to two trackers: to the SDK analysis module through setEventData,
        // and to TDAnalytics as a game_progress event through TETrack. Both calls post to the UI
        // thread.
        setEventData(step);
        /*上报参数*/
        org.json.JSONObject initObject = new org.json.JSONObject();
        try {
            initObject.put("step", step);
            initObject.put("desc", desc);
            // is_first is "1" the first time this step string is seen on the device and "0"
            // afterwards. The marker is written here on the calling thread, before either posted
            // event runs.
            String prefer = stepHasReportDesc(getGameActivity(), String.valueOf(step));
            initObject.put("is_first", prefer);
            TETrack("game_progress", initObject.toString());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 统计触点完成状态：首次上报返回"1"，之后返回"0"
     *
     * @param progressionId 触点ID
     */
    private static String stepHasReportDesc(Context context, String progressionId) {
        SharedPreferences preferences = context.getSharedPreferences("game_step", Context.MODE_PRIVATE);
        // The marker is overwritten with "0" after every read. On a fresh install, step
        // 110000::GAME_CLIENT_SDK_START, sent once from initPlatform and once on init success, is
        // reported first with "1" and then with "0".
        String desc = preferences.getString(progressionId, "1");
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // call in the same process already reads "0".
        preferences.edit().putString(progressionId, "0").apply();
        return desc;
    }




    private static void gameInvites(final String title, final String msg, final String memo, final String areaId) {
        Log.e(TAG, "gameInvites ");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("title", title);
                    map.put("msg", msg);
                    map.put("memo", memo);
                    map.put("areaId", areaId);// 服务器id
                    map.put("filter", "app_non_user");
                    map.put("filter", "app_user");


                    // The shared callback reports results with request code 21 to the script as
                    // gameInvitesCallback.
                    DHSDKHelper.getInstance().getShare().gameInvite(getGameActivity(), map, mCallback);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e(TAG, e1.getMessage(), e1);
                }

            }
        });

    }


    public static void shareLink(final String contentURL, final String contentTitle, final String extra,
                                 final String contentDescription) {
        Log.e(TAG, "shareLink ");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("contentURL", contentURL);
                    map.put("contentTitle", contentTitle);
                    map.put("contentDescription", contentDescription);
                    // A fresh DHSDKCallback behaves like mCallback because the class has no state.
                    // Its results go through the same switch, where request code 6 becomes
                    // shareCallback.
                    DHSDKHelper.getInstance().getShare().shareLinks(getGameActivity(), map, new DHSDKCallback());
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e(TAG, e1.getMessage(), e1);
                }
            }
        });
    }


    public static void shareImg(final String imgPath, final String textInfo) {
        Log.e(TAG, "shareImg ");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    // decodeFile returns null when the file is missing or cannot be decoded, and
                    // that null is put into the map as is.
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                    map.put("bitmap", bitmap);
                    map.put("text", textInfo);
                    DHSDKHelper.getInstance().getShare().sharePhoto(getGameActivity(), map, new DHSDKCallback());
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e(TAG, e1.getMessage(), e1);
                }
            }
        });
    }

    public static void rateStar() {
        Log.v(TAG, "=====rateStar");
        String reviewParam = "{}";
        try {
            // If building the JSON fails, the command stays "{}". Unlike the posted methods, exec
            // here runs on the calling thread.
            reviewParam = new JSONObject().put("pluginName", "chuxin").put("pluginType", "platform").put("methodName", "review").toString();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        DHSDKHelper.getInstance().exec(_gameActivity, reviewParam, mCallback);
    }


    public static void openPersonalInfo(final String mJsonTest) {

        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // mJsonTest is nested as a string under jsonstring and is not parsed or
                    // checked here.
                    String openPersonalInfoData = DHPluginParam.Builder()
                            .put("plugin_type", "tools")
                            .put("unionsdk_type", "platform")
                            .put("event_type", "showWebviewByKey")
                            .put("event_key", "personalInformation")
                            .put("jsonstring", mJsonTest)
                            .toString();
                    DHSDKHelper.getInstance().exec(getGameActivity(), openPersonalInfoData, mCallback);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }


    /**
     * 获取渠道信息
     * ts   登录的时间戳
     * fch  渠道号
     * adch 广告渠道
     * adsub 广告子渠道
     */
    public static String getLoginParam(String ts) {
        // The channel values come straight from DHSDKHelper.query. If one is null, JSONObject.put
        // removes that key instead of writing null.
        String fch = DHSDKHelper.query("dh_channelId");
        String adch = DHSDKHelper.query("dh_mainchannel");
        String adsub = DHSDKHelper.query("dh_secochannel");
        String paramStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ts", ts);
            jsonObject.put("fch", fch);
            jsonObject.put("adch", adch);
            jsonObject.put("adsub", adsub);
            paramStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v(TAG, "=====Dianhun getLoginParam paramStr: " + paramStr);
        //对传递的参数进行Base64编码
        return DHSecurityUtils.Base64Utils.encode(paramStr.getBytes());
    }


    public static void activePushPermission() {
        String pdata = "{}";
        try {
            pdata = new JSONObject().put("pluginName", "chuxin").put("pluginType", "platform").put("methodName", "activePermission").toString();
        } catch (Throwable th) {
            Log.e(TAG, "activePushPermission: " + th.getMessage());
        }
        // Runs directly on the calling thread without posting to the UI thread.
        DHSDKHelper.getInstance().exec(_gameActivity, pdata, new IDHSDKCallback() {
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                // Only results tagged with request code 132 are forwarded. Result code 0 becomes
                // success, 1 becomes fail, and any other code sends nothing to the script.
                if (requestCode == 132) {
                    if (resultCode == 0) {
                        jsCall("activePushPermissionCallback", "success");
                    } else if (resultCode == 1) {
                        jsCall("activePushPermissionCallback", "fail");
                    }
                }
            }
        });
    }

    public static void queryPushPermission() {
        String pdata = "{}";
        try {
            pdata = new JSONObject().put("pluginType", "push").put("methodName", "queryPermission").toString();
        } catch (Throwable th) {
            Log.e(TAG, "queryPushPermission: " + th.getMessage());
        }
        DHSDKHelper.getInstance().exec(_gameActivity, pdata, new IDHSDKCallback() {
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                // Same mapping as activePushPermission, but keyed on request code 133 and answered
                // through queryPushPermissionCallback.
                if (requestCode == 133) {
                    if (resultCode == 0) {
                        jsCall("queryPushPermissionCallback", "success");
                    } else if (resultCode == 1) {
                        jsCall("queryPushPermissionCallback", "fail");
                    }
                }
            }
        });
    }

    public static void revokePushPermission() {
        String pdata = "{}";
        try {
            pdata = new JSONObject().put("pluginType", "push").put("methodName", "revokePermission").toString();
        } catch (Throwable th) {
            Log.e(TAG, "queryPushPermission: " + th.getMessage());
        }
        // The callback ignores every result, so the script learns nothing about whether revocation
        // worked.
        DHSDKHelper.getInstance().exec(_gameActivity, pdata, new IDHSDKCallback() {
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {

            }
        });
    }

    public static void setPushAlias(String aliasJson) {
        // Passes null as the callback, so the result of setting the alias is not reported.
        DHSDKHelper.getInstance().getPush().setAlias(_gameActivity, aliasJson, null);
    }

    public static void delPushAlias(String aliasJson) {
        DHSDKHelper.getInstance().getPush().delAlias(_gameActivity, aliasJson);
    }

    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface ni = en.nextElement();
                Enumeration<InetAddress> associatedAddressList = ni.getInetAddresses();
                while (associatedAddressList.hasMoreElements()) {
                    InetAddress inetAddress = associatedAddressList.nextElement();
                    // Returns the first address that is IPv4, not loopback and not link-local, in
                    // interface enumeration order. If there is no such address or a
                    // SocketException occurs, the result is 0.0.0.0.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && (inetAddress instanceof Inet4Address)) {
                        String ipAddress = inetAddress.getHostAddress();
                        return ipAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "0.0.0.0";
    }

    public static String getDeviceInfo() {
        // The TDAnalytics distinct id is sent below under the key dev_lat.
        String shuShuId = TDAnalytics.getDistinctId();
        Log.d("数数id", shuShuId);
        String reportObj = "";

        // The country comes from the default locale, for example CN for zh_CN, and is empty for a
        // locale that has no country.
        String countryCode = Locale.getDefault().getCountry();
        // Built with String.format, so values are inserted raw. A null query result appears as the
        // text null inside the quotes.
        reportObj = String.format("{"
                        + "\"dev_os_name\": \"%s\","
                        + "\"dev_lat\": \"%s\","
                        + "\"remote_addr\": \"%s\","
                        + "\"from_ch\": \"%s\","
                        + "\"dev_uuid\": \"%s\","
                        + "\"pkg_name\": \"%s\","
                        + "\"dev_brand\": \"%s\","
                        + "\"dev_model\": \"%s\","
                        + "\"country\": \"%s\""
                        + "}",
                DHSDKHelper.query("dev_os"),//系统码
                shuShuId,//数数id
                getIpAddress(),//ip
                DHSDKHelper.query("dh_channelId"),
                DHSDKHelper.query("dev_uuid"),//设备码
                _gameActivity.getPackageName(),//包名
                DHSDKHelper.query("dev_brand"),
                DHSDKHelper.query("dev_model"),
                countryCode//国家代码
        );

        return reportObj;
    }

    public static String getClipText() {
        ClipboardManager clipboard =
                (ClipboardManager)_gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Returns the empty string when there is no clip or the clip has no items. This runs on
        // the calling thread, not the UI thread.
        if(clip == null || clip.getItemCount() <= 0){
            return "";
        }
        // Only the first item is read. coerceToText turns URI or intent items into text as well,
        // so a string is always returned.
        return clip.getItemAt(0).coerceToText(_gameActivity).toString();
    }

    public static void setClipText(final String text) {
        _gameActivity.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    ClipboardManager clipboard =
                            (ClipboardManager) _gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    String ClipLable = "text";
                    // The label only describes the clip, and the copied content is plain text.
                    ClipData clip = ClipData.newPlainText(ClipLable, text);
                    clipboard.setPrimaryClip(clip);
                }catch (Exception e){
                    // Failures are only printed, and the script gets no result.
                    e.printStackTrace();
                }
            }
        });
    }

    public static void checkServer(String areaId) {
        String pdata = "{}";
        try {
            JSONObject methodParams = new JSONObject();
            // areaId is nested as a serialised string under methodParam, not as a JSON object.
            methodParams.put("areaId", areaId);

            pdata = new JSONObject()
                    .put("pluginName", "chuxin")
                    .put("pluginType", "platform")
                    .put("methodName", "checkServer")
                    .put("methodParam",methodParams.toString())
                    .toString();
        } catch (Throwable th) {
            Log.e(TAG, "Failed to create checkServer params", th);
            jsCall("checkServerCallback", "fail");
        }
        DHSDKHelper.getInstance().exec(_gameActivity, pdata, new DHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                // super logs every result. Request code 135 has no case in the base switch, so
                // only this override reacts, and any non-zero result code counts as fail.
                super.onDHSDKResult(requestCode, resultCode, resultData);
                if (requestCode == 135) {
                    if (resultCode == 0) {
                        jsCall("checkServerCallback", "success");
                    } else {
                        Log.d(TAG, "checkServer fail");
                        jsCall("checkServerCallback", "fail");
                    }
                }
            }
        });
    }

    public static void openGameCenter(){
        // Runs on the calling thread with no callback.
        DHSDKHelper.getInstance().getPlatform().openUserCenter(_gameActivity);
    }

    public static void getInviteLink(String inviteEventValue){
        String pdata = "{}";
        JSONObject methodParams = null;
        try {
            methodParams = new JSONObject();
            methodParams.put("inviteEventValue", inviteEventValue);

            pdata = new JSONObject()
                    .put("pluginName", "chuxin")
                    .put("pluginType", "platform")
                    .put("methodName", "getInviteLink")
                    .put("methodParam",methodParams.toString())
                    .toString();
        } catch (Throwable th) {
            Log.e(TAG, "Failed to create getInviteLink params", th);
            jsCall("getInviteLink", "fail");
        }
        DHSDKHelper.getInstance().exec(_gameActivity, pdata, new DHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                super.onDHSDKResult(requestCode, resultCode, resultData);
                if (requestCode == 136) {
                    if (resultCode == 0) {
                        // The result data follows a pipe, as in success|<data> or fail|<data>.
                        // Result codes other than 0 and 1 send nothing.
                        jsCall("getInviteLinkCallback", "success|" + resultData);
                    } else if (resultCode == 1) {
                        jsCall("getInviteLinkCallback", "fail|" + resultData);
                    }
                }
            }
        });
    }

    public static void queryInviteResult(){
        String pdata = "{}";
        try {
            pdata = new JSONObject()
                    .put("pluginName", "chuxin")
                    .put("pluginType", "platform")
                    .put("methodName", "queryInviteResult")
                    .toString();
        } catch (Throwable th) {
            Log.e(TAG, "Failed to create queryInviteResult params", th);
            jsCall("queryInviteResult", "fail");
        }
        DHSDKHelper.getInstance().exec(_gameActivity, pdata, new DHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                super.onDHSDKResult(requestCode, resultCode, resultData);
                // Only request code 137 is handled, and resultData is not forwarded to the script.
                if (requestCode == 137) {
                    if (resultCode == 0) {
                        jsCall("queryInviteResultCallback", "success");
                    } else if (resultCode == 1) {
                        jsCall("queryInviteResultCallback", "fail");
                    }
                }
            }
        });
    }

    /**
     * Central dispatcher for SDK results. Each case handles one request code, logs the result and
     * answers the script through jsCall, while codes without a case are only logged. The anonymous
     * subclasses in checkServer, getInviteLink and queryInviteResult call this first and then
     * check their own code.
     */
    private static class DHSDKCallback implements IDHSDKCallback {

        @Override
        public void onDHSDKResult(int requestCode, int resultCode, String resultData) {

            Log.i(TAG, "=====DHSDKCallback onDHSDKResult requestCode: " + requestCode + "    resultCode: " + resultCode + "   resultData: " + resultData);

            switch (requestCode) {
                case 0:
                    Log.i(TAG, "=====Dianhun init result code: " + resultCode);
                    if (resultCode == 0) {
                        Log.i(TAG, "=====Dianhun Init success.");
                        TETrackFunnel("110000::GAME_CLIENT_SDK_START", "电魂SDK激活成功");

                        // The channel ids, the TDAnalytics distinct id and the app id are joined
                        // into initDate, which script code reads through getInitDate.
                        String chl = DHSDKHelper.query("dh_channelId");
                        String mainchannelname = DHSDKHelper.query("dh_mainchannel");
                        String secochannelname = DHSDKHelper.query("dh_secochannel");
                        String sccountId = TDAnalytics.getDistinctId();
                        String appId = DHSDKHelper.query("dh_appId");
                        // Written under the same lock getInitDate reads with, so a poll never sees
                        // a half-built line.
                        synchronized (lock) {
                            initDate = "success|" + chl + "|" + mainchannelname + "|" + secochannelname + "|" +
                                    sccountId + "|" + appId;
                        }

                    } else {
                        Log.e(TAG, "=====Dianhun Init failed.");
                    }
                    break;
                case 1:
                    Log.i(TAG, "=====Dianhun login result code: " + resultCode);
                    // A failed login (non-zero result) sends no loginCallback, and only the log
                    // above records it.
                    if (resultCode == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            // The comparison is exact and case-sensitive, and a missing logintype
                            // yields 0.
                            long loginType = "LoginType_Binding".equals(jsonObject.optString("logintype")) ? 1 : 0;//登陆方式[0:游客，1:普通账户]
                            // optLong returns 0 when accountId is missing or not numeric. That 0
                            // is then stored and later parsed by recharge as a valid id.
                            long accountId = jsonObject.optLong("accountId");//用户ID
                            String token = jsonObject.optString("token");//登陆后生成的token
                            String accountName = jsonObject.optString("accountName");//账号名称
                            String sign = jsonObject.optString("sign");//SDK签名串，游戏方根据sign来判断用户的合法性。
                            long loginTimestamp = jsonObject.optLong("loginTimestamp");//登陆时间戳
                            String paramStr = getLoginParam(String.valueOf(loginTimestamp));
                            String userExtraInfo = jsonObject.optString("userExtraInfo");//用户拓展信息

                            dhaccountid = String.valueOf(accountId);
                            dhaccount = accountName;
                            // Reply format is
                            // success|accountId|loginType|token|loginTimestamp|sign|userExtraInfo,
                            // for example success|42|1|tok|123|sig| when userExtraInfo is empty.
                            // Fields are joined raw, so none may contain a pipe.
                            String ret = "success|" + accountId + "|" + loginType + "|" + token + "|" + loginTimestamp + "|" + sign + "|" + userExtraInfo;
                            JSONObject reObject = new JSONObject();
                            try {
                                reObject.put("progress_id", "24");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            TETrack("game_progress", reObject.toString());
                            Log.d(TAG, "=====Dianhun ret:" + ret);
                            jsCall("loginCallback", ret);

                        } catch (Exception e) {
                            // 解析失败时忽略
                        }
                    }
                    break;
                case 2:
                    if (resultCode == 0) {
                        jsCall("payCallback", "success");
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("track_platform", "log");
                        map.put("log", "dianun test");
                        map.put("log_level", "d");
                        Log.d(TAG, "eventmoney" + eventmoney);
                        // eventmoney is the amount passed to the latest recharge call, for example
                        // "6", not a value taken from resultData.
                        map.put("money", eventmoney);

                        DHSDKHelper.getInstance().getAnalysis().trackEvent(getGameActivity(), "450003::GAME_SERVER_PAY", map);
                    } else {
                        jsCall("payCallback", "fail");
                    }
                    break;
                case 3:
                    if (resultCode == 0) {
                        // The activity is finished, exitGameBack is queued for the game thread,
                        // and System.exit(0) then ends the process.
                        getGameActivity().finish();
                        Platform.jsCall("exitGameBack", "success");
                        System.exit(0);
                    } else {
                        Log.d(TAG, "=====Dianhun exit falied.");
                    }
                    break;
                case 4:
                    if (resultCode == 0) {
                        Log.i(TAG, "=========Dianhun logout success.");
                        jsCall("loginOutBack", "success");
                    } else {
                        Log.d(TAG, "=====Dianhun logout falied.");
                    }
                    break;
                case 5:
                    if (resultCode == 0) {

                        jsCall("showAdCallback", "success");
                        Log.i(TAG, "success|广告播放成功");
                    } else {

                        jsCall("showAdCallback", "fail");
                        Log.i(TAG, "success|广告播放失败");
                    }
                    break;
                case 6:
                    if (resultCode == 0) {

                        jsCall("shareCallback", "success");
                        Log.i(TAG, "success|分享成功");
                    } else {

                        jsCall("shareCallback", "fail");
                        Log.i(TAG, "success|分享失败");

                    }
                    break;
                case 20:
                    if (resultCode == 0) {
                        try {
                            Log.v(TAG, "=====Dianhun REQ_SKUS " + resultData);
                            JSONObject jsonObject2 = new JSONObject();
                            JSONArray jsonArray = new JSONArray(resultData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject tempJsonObject = jsonArray.getJSONObject(i);
                                logproductId = tempJsonObject.optString("productId");//道具ID，与批发SDK后台配置的道具ID和游戏配置的一致
                                logproductPrice = tempJsonObject.optString("productPrice");//道具购买总金额
                                logCurrency = tempJsonObject.optString("productCurrency");
                                // Prices in TWD get an NT prefix, so productPrice 150 becomes
                                // NT150. Other currencies pass through unchanged.
                                if (TextUtils.equals(logCurrency, "TWD")) {

                                    logproductPrice = "NT" + logproductPrice;
                                }
                                // A repeated productId replaces the earlier entry, because
                                // JSONObject.put overwrites existing keys.
                                jsonObject2.put(logproductId, logproductPrice);

                            }
                            // A reply looks like success|{"sku1":"NT150"}. A parse error is only
                            // printed, and no reply is sent.
                            jsCall("querySkusCallback", "success|" + jsonObject2.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        jsCall("querySkusCallback", "fail");
                    }
                    break;
                case 21:
                    if (requestCode == 21) {
                        if (resultCode == 0) {
                            jsCall("gameInvitesCallback", "success");
                            Log.i(TAG, "success|游戏邀请成功");
                        } else {

                            jsCall("gameInvitesCallback", "fail");
                            Log.i(TAG, "fail|游戏邀请失败");
                        }
                    }
                    break;

                case 23:
                    Log.i(TAG, "=====Dianhun link result code: " + resultCode);
                    if (resultCode == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            long loginType = "LoginType_Binding".equals(jsonObject.optString("logintype")) ? 1 : 0;//登陆方式[0:游客，1:普通账户]
                            long accountId = jsonObject.optLong("accountId");//用户ID
                            String token = jsonObject.optString("token");//登陆后生成的token
                            String accountName = jsonObject.optString("accountName");//账号名称
                            String sign = jsonObject.optString("sign");//SDK签名串，游戏方根据sign来判断用户的合法性。
                            long loginTimestamp = jsonObject.optLong("loginTimestamp");//登陆时间戳
                            String paramStr = getLoginParam(String.valueOf(loginTimestamp));
                            String userExtraInfo = jsonObject.optString("userExtraInfo");//用户拓展信息

                            dhaccount = accountName;
                            // The link reply reuses dhaccountid from the earlier login instead of
                            // the accountId in resultData, while dhaccount is updated from this
                            // result.
                            String ret = "success|" + dhaccountid + "|" + loginType + "|" + token + "|" + loginTimestamp + "|" + sign + "|" + userExtraInfo;
                            Log.d(TAG, "=====Dianhun ret:" + ret);
                            jsCall("linkAccountCallback", ret);

                        } catch (Exception e) {
                            // 解析失败时忽略
                        }
                    } else {
                        Log.d(TAG, "=====Dianhun login falied.");
                        // Unlike login, a failed link does reply, with fail.
                        jsCall("linkAccountCallback", "fail");
                    }
                    break;
                case 25:
                    if (resultCode == 0) {
                        // Result code 0 means ready and is sent as success. Any other result code
                        // is sent as fail.
                        jsCall("ReadyAdCallback", "success");
                        Log.i(TAG, "success|广告准备就绪");
                    } else {

                        jsCall("ReadyAdCallback", "fail");
                        Log.i(TAG, "fail|广告准备失败");
                    }

                    break;
            }


        }
    }

}
