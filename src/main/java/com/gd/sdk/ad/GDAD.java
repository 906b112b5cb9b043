/*
 * Sends analytics and attribution events from a game SDK to several tracking back ends. Each
 * static ad method reads the gd_platform string and the device machine ID, builds an AppsFlyer map
 * and, when the Facebook SDK is initialized, a Facebook Bundle with largely the same keys. It also
 * calls Firebase and, in most methods, TDAnalyticsAD. A GDAD instance instead owns a Handler that
 * turns message codes into GDEventAction calls on the thread that built it. Both paths use helpers
 * created on first use: one GDEventAction per instance and one GDLogAction for the whole class,
 * each bound to the first context it receives.
 */
package com.gd.sdk.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDEventAction;
import com.gd.platform.action.GDLogAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.view.GDTip;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.tapdb.GDTapDB;
import com.gd.sdk.td.TDAnalyticsAD;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances exist for the message-driven path. The constructor already logs start-up events, so
 * creating a GDAD does more than store the activity.
 */
public class GDAD {
    /**
     * Key for the device machine ID in AppsFlyer maps and Facebook bundles. Every method adds it
     * only when the ID string is non-empty, while TDAnalyticsAD receives the ID as it is.
     */
    public final static String AD_MACHINE_ID = "machineId";
    /**
     * Key for the gd_platform string resource value, which is added to every AppsFlyer map and
     * every Facebook bundle built in this class.
     */
    public final static String AD_PLATFORM = "platform";
    /**
     * Shared by all instances and all static calls. getLogAction creates it on the first AppsFlyer
     * error, and it is then kept for the life of the class.
     */
    private static GDLogAction logAction;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs GDAD.
     * That thread must therefore have a Looper, normally the main thread, and every message below
     * runs on it. The anonymous subclass holds a reference to this GDAD while messages are queued.
     */
    @SuppressLint("HandlerLeak")
    public Handler handlerAD = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatch is on msg.what. Values with no case, such as 10 to 12 or anything above 20,
            // are dropped silently. From code 6 onward msg.obj must be a Map, and any other type
            // fails with ClassCastException inside the handler.
            switch (msg.what) {
                // Codes 1 to 5 carry the Activity itself in obj, not a Map, and route to the
                // matching lifecycle hook.
                case 1:
                    Activity start = (Activity) msg.obj;
                    onStart(start);
                    break;
                case 2:
                    Activity resume = (Activity) msg.obj;
                    onResume(resume);
                    break;
                case 3:
                    Activity pause = (Activity) msg.obj;
                    onPause(pause);
                    break;
                case 4:
                    Activity stop = (Activity) msg.obj;
                    onStop(stop);
                    break;
                case 5:
                    Activity destroy = (Activity) msg.obj;
                    onDestroy(destroy);
                    break;
                case 6:
                    // The map must hold an Activity under activity and a non-null String under
                    // event. A missing event throws NullPointerException at the equals calls
                    // below. The mapEvent entry is optional.
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    Activity activity = (Activity) map.get("activity");
                    String event = (String) map.get("event");
                    Map<String, Object> mapEvent = null;
                    if (map.containsKey("mapEvent")) {
                        mapEvent = (Map<String, Object>) map.get("mapEvent");
                    }
                    // Three event names need a non-empty af_key parameter. For example, vip_level
                    // with mapEvent {af_key: ""}, or with no mapEvent at all, shows a dialog
                    // reading vip_level:no params and logs nothing. With {af_key: "5"} it goes on
                    // to onGameEvent. Any other event name is forwarded without this check.
                    if ((event.equals("af_level_achieved") || event.equals("active_days") || event.equals("vip_level")) && (mapEvent == null || mapEvent.get("af_key") == null || mapEvent.get("af_key").equals(""))) {
                        GDTip gdTip = new GDTip(activity);
                        // The dialog's single button has an empty callback, so pressing it only
                        // closes the dialog and nothing is retried.
                        gdTip.setMessageStr(event + ":no params").setOnSingleListener("gd_ok", new GDTip.SingleListener() {
                            @Override
                            public void onPositive() {
                            }
                        }).show();
                    } else {
                        onGameEvent(activity, event, mapEvent);
                    }
                    break;
                case 7:
                    // One message records two events in order, role creation and then role
                    // selection, both with no extra parameters.
                    Map<String, Object> mapRole = (Map<String, Object>) msg.obj;
                    Activity roleActivity = (Activity) mapRole.get("activity");
                    //create
                    getEventAction(roleActivity).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CREATE_ROLE, null);
                    //select
                    getEventAction(roleActivity).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SELECT_ROLE, null);

                    break;
                case 8:
                    Map<String, Object> mapSelect = (Map<String, Object>) msg.obj;
                    Activity selectActivity = (Activity) mapSelect.get("activity");
                    // Unlike code 7, this records only the role selection event.
                    getEventAction(selectActivity).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SELECT_ROLE, null);
                    break;
                case 9:
                    Map<String, Object> mapStartGame = (Map<String, Object>) msg.obj;
                    Activity startGameActivity = (Activity) mapStartGame.get("activity");
                    // After logging the start-game event, this also writes a start-game entry to
                    // the debug shared preferences with a null detail value.
                    getEventAction(startGameActivity).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_START_GAME_FOR_RECORD, null);
                    new GDDebugSharedPreferences(startGameActivity).addRequiredMethod(GDDebugSharedPreferences.GD_EVENT_START_GAME, GDDebugSharedPreferences.GD_EVENT_START_GAME_EXPLAIN, (String) null);

                    break;
                case 13:
                    Map<String, Object> mapTapDB = (Map<String, Object>) msg.obj;
                    // Codes 13, 14, 17, 18 and 20 read their value under key context, not
                    // activity. The value only reaches getEventAction, which already holds an
                    // action created by init, so a missing entry still logs the event.
                    Context tapDBContext = (Context) mapTapDB.get("context");
                    getEventAction(tapDBContext).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGIN_ERROR, null);
                    break;
                case 14:
                    Map<String, Object> mapTapDBComment = (Map<String, Object>) msg.obj;
                    Context tapDBCommentContext = (Context) mapTapDBComment.get("context");
                    getEventAction(tapDBCommentContext).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_COMMENT_ON, null);
                    break;
                case 15:
                    Map<String, Object> mapTap = (Map<String, Object>) msg.obj;
                    Activity tap = (Activity) mapTap.get("activity");
                    getEventAction(tap).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SDK_PLUGIN_FINISH, null);
                    break;

                case 16:
                    Map<String, Object> tapStart = (Map<String, Object>) msg.obj;
                    Activity startTap = (Activity) tapStart.get("activity");
                    getEventAction(startTap).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SDK_START_VIEW_FINISH, null);
                    break;
                case 17:
                    Map<String, Object> singlePayWebStart = (Map<String, Object>) msg.obj;
                    Context webStartContext = (Context) singlePayWebStart.get("context");
                    getEventAction(webStartContext).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SINGLE_PAY_WEB_START, null);
                    break;
                case 18:
                    Map<String, Object> singlePayWebSuccess = (Map<String, Object>) msg.obj;
                    Context context = (Context) singlePayWebSuccess.get("context");
                    getEventAction(context).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SINGLE_PAY_WEB_SUCCESS, null);
                    break;
                case 19:
                    Map<String, Object> map1 = (Map<String, Object>) msg.obj;
                    Activity activity1 = (Activity) map1.get("activity");
                    // The whole message map, including its activity entry, is passed as the
                    // ad-revenue event's parameters.
                    getEventAction(activity1).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_AD_REVENUE, map1);
                    break;
                case 20:
                    Map<String, Object> adMap = (Map<String, Object>) msg.obj;
                    Context adContext = (Context) adMap.get("context");
                    // The type entry chooses the GDEventTypeNum code at run time and must be an
                    // Integer. A missing entry fails during unboxing with NullPointerException.
                    // The same map, context entry included, is passed as the parameters.
                    int adType = (int) adMap.get("type");
                    getEventAction(adContext).handlerLogEvent(adType, adMap);
                    break;
            }
        }
    };


    /**
     * The activity given at construction. init uses it for the start-up events, and the cached
     * GDEventAction is built with it.
     */
    private final Activity activity;
    /**
     * Created on first use by getEventAction, which in practice happens during init. It stays
     * bound to the constructor's activity for the life of the instance.
     */
    private GDEventAction eventAction;

    /**
     * Construction sends the start-up events through init right away. See handlerAD for the thread
     * this must run on.
     */
    public GDAD(Activity activity) {
        this.activity = activity;
        init();
    }

    public void onStart(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }


    /**
     * Forwards a checked message-6 event to GDEventAction.gameEvent. Once eventAction exists, the
     * context argument has no effect on which action is used.
     */
    public void onGameEvent(Context context, String event, Map<String, Object> map) {
        getEventAction(context).gameEvent(event, map);
    }

    /**
     * Logs three events in order: the SDK start event, an AppsFlyer configuration event carrying
     * the key from GDLib's config preferences, and the ad start event. The first call here creates
     * eventAction with this activity, so these three events and every later handler message share
     * that one action.
     */
    private void init() {
        getEventAction(activity).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_START, null);
        Map<String, Object> map = new HashMap<>();
        // The AppsFlyer key is the only parameter of the configuration event. It is read each time
        // a GDAD is built.
        map.put("appsflyerKey", GDLib.getInstance().getConfigSP(activity).getAppsflyerKey());
        getEventAction(activity).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_APPSFLYER_CONFIG, map);
        getEventAction(activity).advStartEvent(activity);
    }

    /**
     * Firebase is told first. Then gd_first_open goes to AppsFlyer, to Facebook when it is
     * initialized, and to TDAnalyticsAD. The platform lookup that follows the Firebase call is not
     * guarded, so if ResLoader throws, the exception reaches the caller and only Firebase has been
     * notified.
     */
    public static void adFirstOpenEvent(Context context) {
        GDFirebaseAnalytics.getInstance().firstOpenEvent();
        String platform = ResLoader.getString(context, "gd_platform");
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        String eventFirstOpen = "gd_first_open";

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AD_PLATFORM, platform);
        // getMachineID must not return null here, because isEmpty is called on the result. An
        // empty ID is left out of the map rather than sent blank.
        if (!machineID.isEmpty()) {
            eventValue.put(AD_MACHINE_ID, machineID);
        }
        setAFRequestListener(context, eventFirstOpen, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(eventFirstOpen, params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdAdFirstOpenEvent(platform, machineID, eventFirstOpen);
    }

    /**
     * Sends start_game with role ID, role name and server code to Firebase, AppsFlyer, Facebook
     * and TDAnalyticsAD. userId is optional: null leaves the userid key out of both the map and
     * the bundle, but null is still passed to TDAnalyticsAD.
     */
    public static void adStartGame(Context context, String roleId, String roleName, String serverConde, String userId) {
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        String platform = ResLoader.getString(context, "gd_platform");
        GDFirebaseAnalytics.getInstance().startGameEvent(roleId, roleName, serverConde);
        String eventStartGame = "start_game";

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        // Role fields are put even when null, since HashMap accepts null values. Only userId and
        // machineID are added conditionally.
        eventValue.put("roleid", roleId);
        eventValue.put("rolename", roleName);
        eventValue.put("servercode", serverConde);

        if (userId != null)
            eventValue.put("userid", userId);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);

        eventValue.put(AD_PLATFORM, platform);
        setAFRequestListener(context, eventStartGame, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            if (userId != null)
                params.putString("userid", userId);
            params.putString("roleid", roleId);
            params.putString("rolename", roleName);
            params.putString("servercode", serverConde);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(eventStartGame, params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdAdStartGame(roleId, roleName, serverConde, userId, machineID, platform, eventStartGame);
    }

    /**
     * Records af_login. If the gd_platform resource cannot be read, the stack trace is printed and
     * the method returns before any back end, Firebase included, is called. As its last step the
     * method sets the TapDB user ID to userId, which may be null.
     */
    public static void adLoginEvent(Context context, String isFirst, String userId, String loginType, String loginViewType) {
        String platform;
        // Every method from here through loginFail guards the platform lookup this way. The role,
        // payment, share and game-event methods further down do not.
        try {
            platform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Firebase receives the raw arguments, while the AppsFlyer map stores loginType under the
        // key login_type.
        GDFirebaseAnalytics.getInstance().loginEvent(isFirst, userId, loginType, loginViewType);
        String eventLogin = "af_login";

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("login_type", loginType);
        eventValue.put("isFirst", isFirst);
        eventValue.put("loginViewType", loginViewType);

        if (userId != null)
            eventValue.put("userid", userId);
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        setAFRequestListener(context, eventLogin, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("login_type", loginType);
            params.putString("isFirst", isFirst);
            params.putString("loginViewType", loginViewType);
            if (userId != null)
                params.putString("userid", userId);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(eventLogin, params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdAdLoginEvent(isFirst, userId, loginType, loginViewType, platform, machineID, eventLogin);

        //for TapDB
        GDTapDB.setUserId(userId);
    }

    /**
     * Follows the same guarded pattern as adLoginEvent, so a failed platform lookup ends the call
     * with nothing sent. Otherwise open_sdk_startview goes to Firebase, AppsFlyer, Facebook and
     * TDAnalyticsAD with only isFirst, the machine ID and the platform.
     */
    public static void openSdkStartViewEvent(Context context, String isFirst) {
        String platform;
        try {
            platform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GDFirebaseAnalytics.getInstance().openSdkStartViewEvent(isFirst);
        String eventOpenSDKStartView = "open_sdk_startview";

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("isFirst", isFirst);

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        setAFRequestListener(context, eventOpenSDKStartView, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("isFirst", isFirst);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(eventOpenSDKStartView, params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdOpenSdkStartViewEvent(isFirst, platform, machineID, eventOpenSDKStartView);
    }

    /**
     * Records sdk_plugin_finish to Firebase, to AppsFlyer and, when it is initialized, to
     * Facebook. This event has no TDAnalyticsAD call.
     */
    public static void sdkPluginFinish(Context context, String isFirst) {
        String platform;
        try {
            platform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GDFirebaseAnalytics.getInstance().sdkPluginFinish(isFirst);
        String eventSdkPluginFinish = "sdk_plugin_finish";

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("isFirst", isFirst);
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        setAFRequestListener(context, eventSdkPluginFinish, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("isFirst", isFirst);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(eventSdkPluginFinish, params);
        }
    }

    /**
     * Records sdk_startview_finish with the same parameters and platform guard as
     * openSdkStartViewEvent, including the TDAnalyticsAD call.
     */
    public static void sdkStartViewFinish(Context context, String isFirst) {
        String platform;
        try {
            platform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GDFirebaseAnalytics.getInstance().sdkStartViewFinish(isFirst);
        String sdkStartViewFinish = "sdk_startview_finish";

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("isFirst", isFirst);
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        setAFRequestListener(context, sdkStartViewFinish, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("isFirst", isFirst);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(sdkStartViewFinish, params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdSdkStartViewFinish(isFirst, platform, machineID, sdkStartViewFinish);
    }

    /**
     * Records show_sdk_loginview, sending isFirst and loginViewType to every back end along with
     * the machine ID and platform.
     */
    public static void openLoginView(Context context, String isFirst, String loginViewType) {
        String platform;
        try {
            platform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GDFirebaseAnalytics.getInstance().openLoginView(isFirst, loginViewType);
        String eventOpenLoginView = "show_sdk_loginview";

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("isFirst", isFirst);
        eventValue.put("loginViewType", loginViewType);

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        setAFRequestListener(context, eventOpenLoginView, eventValue);
        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("isFirst", isFirst);
            params.putString("loginViewType", loginViewType);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(eventOpenLoginView, params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdOpenLoginView(isFirst, loginViewType, platform, machineID, eventOpenLoginView);
    }

    public static void startLogin(Context context, String isFirst, String loginType, String loginViewType) {
        String platform;
        try {
            platform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The Firebase call takes loginViewType before loginType, which is the reverse of this
        // method's parameter order.
        GDFirebaseAnalytics.getInstance().startLogin(isFirst, loginViewType, loginType);
        // The variable is named eventOpenLoginView but holds sdk_start_login. The keys here,
        // loginType and loginViewType, are camel case, unlike login_type in af_login.
        String eventOpenLoginView = "sdk_start_login";

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("isFirst", isFirst);
        eventValue.put("loginType", loginType);
        eventValue.put("loginViewType", loginViewType);

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        setAFRequestListener(context, eventOpenLoginView, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("isFirst", isFirst);
            params.putString("loginType", loginType);
            params.putString("loginViewType", loginViewType);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(eventOpenLoginView, params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdStartLogin(isFirst, loginType, loginViewType, platform, machineID, eventOpenLoginView);
    }

    /**
     * Records click_login with only the login type, machine ID and platform. As in the other
     * methods, the TDAnalyticsAD call sits outside the Facebook check and runs either way.
     */
    public static void clickLoginEvent(Context context, String loginType) {
        String platform;
        try {
            platform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GDFirebaseAnalytics.getInstance().clickLoginEvent(loginType);
        String eventOpenLoginView = "click_login";

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("loginType", loginType);

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        setAFRequestListener(context, eventOpenLoginView, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("loginType", loginType);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(eventOpenLoginView, params);
        }
        TDAnalyticsAD.tdClickLoginEvent(loginType, platform, machineID, eventOpenLoginView);
    }

    /**
     * Records sdk_login_fail with the login type and the error text under errorMsg. Both values
     * are put into the map and the bundle as given, null included.
     */
    public static void loginFail(Context context, String loginType, String errMsg) {
        String platform;
        try {
            platform = ResLoader.getString(context, "gd_platform");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GDFirebaseAnalytics.getInstance().loginFailEvent(loginType, errMsg);
        String loginFail = "sdk_login_fail";

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("loginType", loginType);
        eventValue.put("errorMsg", errMsg);

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        setAFRequestListener(context, loginFail, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("loginType", loginType);
            params.putString("errorMsg", errMsg);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(loginFail, params);
        }
        TDAnalyticsAD.tdLoginFail(loginType, errMsg, platform, machineID, loginFail);
    }

    /**
     * @param context
     * @param roleId  Game unique role number
     * @param roleName
     */
    public static void adCreateRole(Context context, String roleId, String roleName) {
        // Unlike the login-flow methods, this platform lookup is not guarded, so a ResLoader
        // failure reaches the caller. getUserInfo must return an object here. Its user ID is put
        // without a null check, so a null ID is sent as a null value.
        String platform = ResLoader.getString(context, "gd_platform");
        GDFirebaseAnalytics.getInstance().newRoleEvent(roleId, roleName);
        String eventCreateRole = "create_role";
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("roleid", roleId);
        eventValue.put("rolename", roleName);
        eventValue.put("userid", userid);

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        setAFRequestListener(context, eventCreateRole, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("roleid", roleId);
            params.putString("rolename", roleName);
            params.putString("userid", userid);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(eventCreateRole, params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdAdCreateRole(roleId, roleName, platform, machineID, eventCreateRole, userid);
    }

    /**
     * @param context
     * @param roleId    Game unique role number
     * @param roleName
     * @param roleLevel
     */
    public static void adSaveRole(Context context, String roleId, String roleName, String roleLevel) {
        // Records save_role with the role level. Unlike adCreateRole, a null user ID is left out
        // of the map and the bundle, although TDAnalyticsAD still receives it.
        String platform = ResLoader.getString(context, "gd_platform");
        GDFirebaseAnalytics.getInstance().saveRoleEvent(roleId, roleName, roleLevel);
        String eventSaveRole = "save_role";
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("roleid", roleId);
        eventValue.put("rolename", roleName);
        eventValue.put("rolelevel", roleLevel);

        if (userid != null)
            eventValue.put("userid", userid);
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        setAFRequestListener(context, eventSaveRole, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("roleid", roleId);
            params.putString("rolename", roleName);
            params.putString("rolelevel", roleLevel);
            if (userid != null)
                params.putString("userid", userid);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(eventSaveRole, params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdAdSaveRole(roleId, roleName, roleLevel, platform, machineID, eventSaveRole, userid);
    }

    /**
     * Enter the recharge center
     *
     * @param context
     */
    public static void adEnterPayment(Context context) {
        // Records enter_payment with only the user ID, machine ID and platform. Firebase,
        // AppsFlyer and Facebook are called, but there is no TDAnalyticsAD call for this event.
        String platform = ResLoader.getString(context, "gd_platform");
        GDFirebaseAnalytics.getInstance().enterSDKPayCenterEvent();
        String eventEnterSDKPayCenter = "enter_payment";
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        if (userid != null)
            eventValue.put("userid", userid);

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        setAFRequestListener(context, eventEnterSDKPayCenter, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            Bundle params = new Bundle();
            if (userid != null)
                params.putString("userid", userid);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent(eventEnterSDKPayCenter, params);
        }
    }
    
    /**
     * Integer-amount purchase, always in TWD. Example: epoint 300 gives AppsFlyer a purchase with
     * revenue 300, gives Facebook a logPurchase of 300 TWD, and adds a debug preference entry
     * {epoint:300}. transactionID and strItem reach only Firebase.
     */
    public static void adPurchaseEvent(Context context, int epoint, String transactionID, String strItem) {
        String platform = ResLoader.getString(context, "gd_platform");
        GDFirebaseAnalytics.getInstance().purchaseEvent(epoint, transactionID, strItem);
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        // Revenue is stored as an Integer here but as a String in the other overload. Both use
        // AppsFlyer's standard revenue parameter name.
        eventValue.put(AFInAppEventParameterName.REVENUE, epoint);
        if (userid != null)
            eventValue.put("userid", userid);
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        // setCurrencyCode is a global AppsFlyer setting. It must be set before logEvent, and it
        // stays in force for later events until another purchase call changes it.
        AppsFlyerLib.getInstance().setCurrencyCode("TWD");
        setAFRequestListener(context, AFInAppEventType.PURCHASE, eventValue);
        // A debug record of the purchase, tagged with the integer amount, is stored next to the
        // AppsFlyer call.
        new GDDebugSharedPreferences(context).addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE,
                GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN, "{epoint:" + epoint + "}");

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            if (userid != null)
                params.putString("userid", userid);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logPurchase(BigDecimal.valueOf(epoint), Currency.getInstance("TWD"), params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdAdPurchaseEvent(epoint, platform, machineID, userid);
    }

    /**
     * String-amount purchase in any currency. Example: strCurrency USD and strAmount 4.99 set the
     * AppsFlyer currency to USD, send revenue as the string 4.99, store a debug entry with both
     * values, and log 4.99 USD to Facebook.
     */
    public static void adPurchaseEvent(Context context, String transactionID, String strCurrency, String strAmount,
                                       String strItem) {
        String platform = ResLoader.getString(context, "gd_platform");
        GDFirebaseAnalytics.getInstance().purchaseEvent(transactionID, strCurrency, strAmount,
                strItem);
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFInAppEventParameterName.REVENUE, strAmount);
        if (userid != null)
            eventValue.put("userid", userid);
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);
        AppsFlyerLib.getInstance().setCurrencyCode(strCurrency);
        setAFRequestListener(context, AFInAppEventType.PURCHASE, eventValue);
        new GDDebugSharedPreferences(context).addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE,
                GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN, String.format("{幣種：%s,金額%s}", strCurrency, strAmount));

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            if (userid != null)
                params.putString("userid", userid);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            // The amount is parsed only here, after AppsFlyer and the debug store have been
            // written. A non-numeric amount throws NumberFormatException at this point, and
            // TDAnalyticsAD is never reached. Currency.getInstance likewise throws
            // IllegalArgumentException for a code that is not an ISO 4217 currency.
            double amount = Double.parseDouble(strAmount);
            logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(strCurrency), params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdAdPurchaseEvent(strCurrency, strAmount, platform, machineID, userid);
    }

    /**
     * webPay
     *
     * @param context
     * @param epoint
     */
    public static void adWebPayEvent(Context context, int epoint) {
        // Third-party web payment. The amount is handled as in the integer purchase overload, but
        // Firebase gets empty transaction and item strings, the debug entry is tagged
        // thirdPurchase, and there is no TDAnalyticsAD call.
        String platform = ResLoader.getString(context, "gd_platform");
        GDFirebaseAnalytics.getInstance().purchaseEvent(epoint, "", "");
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        if (userid != null)
            eventValue.put("userid", userid);
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AFInAppEventParameterName.REVENUE, epoint);
        eventValue.put(AD_PLATFORM, platform);
        AppsFlyerLib.getInstance().setCurrencyCode("TWD");
        setAFRequestListener(context, AFInAppEventType.PURCHASE, eventValue);
        new GDDebugSharedPreferences(context).addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE,
                GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN, "{event:thirdPurchase, epoint:" + epoint + "}");

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            if (userid != null)
                params.putString("userid", userid);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logPurchase(BigDecimal.valueOf(epoint), Currency.getInstance("TWD"), params);
        }
    }
    
    //share
    public static void adFacebookShareEvent(Context context, String roleId, String roleName) {
        // Records the share event; the local variable eventSaveRole holds the name share. Role
        // fields are always sent, and the user ID only when it is non-null.
        String platform = ResLoader.getString(context, "gd_platform");
        GDFirebaseAnalytics.getInstance().shareSuccessEvent(roleId, roleName);
        String eventSaveRole = "share";
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("roleid", roleId);
        eventValue.put("rolename", roleName);
        if (userid != null)
            eventValue.put("userid", userid);

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);

        setAFRequestListener(context, eventSaveRole, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            if (userid != null)
                params.putString("userid", userid);
            params.putString("roleid", roleId);
            params.putString("rolename", roleName);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(eventSaveRole, params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdAdFacebookShareEvent(roleId, roleName, platform, machineID, eventSaveRole, userid);
    }

    //GD create child account
    public static void adRegNewAccountEvent(Context context, int regAccountLevel, String roleId, String roleName) {
        // regAccountLevel selects the event name: 0 gives gd_child_reg_phone, and any other value,
        // such as 1 or -1, gives gd_child_reg_email. TDAnalyticsAD receives the raw level instead
        // of the chosen name.
        String platform = ResLoader.getString(context, "gd_platform");
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        String eventName;
        if (regAccountLevel == 0) {
            eventName = "gd_child_reg_phone";
        } else {
            eventName = "gd_child_reg_email";
        }
        GDFirebaseAnalytics.getInstance().regNewAccountEvent(userid, eventName, roleId, roleName);

        //for appsFlyer
        Map<String, Object> eventValue = new HashMap<>();

        eventValue.put("roleid", roleId);
        eventValue.put("rolename", roleName);

        if (userid != null) {
            eventValue.put("userid", userid);
        }

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            eventValue.put(AD_MACHINE_ID, machineID);
        eventValue.put(AD_PLATFORM, platform);

        setAFRequestListener(context, eventName, eventValue);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            if (userid != null)
                params.putString("userid", userid);
            params.putString("roleid", roleId);
            params.putString("rolename", roleName);

            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(eventName, params);
        }

        //for tdAnalytics
        TDAnalyticsAD.tdAdRegNewAccountEvent(regAccountLevel, roleId, roleName, platform, machineID, userid);
    }

    /**
     * GD_event
     * @param context
     * @param event
     * @param map
     */
    public static void adGameEvent(Context context, String event, Map<String, Object> map){
        // Generic game event. The caller's map is changed in place: userid, machineId and platform
        // are added, replacing any entries with those keys, and the same map object then goes to
        // AppsFlyer and Firebase. A null map is replaced by a new HashMap, so passing null sends
        // just those keys.
        String platform = ResLoader.getString(context, "gd_platform");
        if (map == null){
            map = new HashMap<>();
        }
        GDInfoUser gdInfoUser  = GDLib.getInstance().getUserInfo(context);
        String userid = null;
        // getUserInfo may return null here. In that case no userid key is added, and userid stays
        // null for the Facebook bundle.
        if (gdInfoUser!=null){
            userid = gdInfoUser.getUserid();
            map.put("userid", userid);
        }

        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty())
            map.put(AD_MACHINE_ID, machineID);
        map.put(AD_PLATFORM, platform);

        //for appsFlyer
        setAFRequestListener(context, event, map);

        //for facebook
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            // The Facebook bundle carries only userid, machineId and platform; the caller's own
            // map entries are not copied into it.
            Bundle params = new Bundle();
            if (userid != null)
                params.putString("userid", userid);
            if (!machineID.isEmpty())
                params.putString(AD_MACHINE_ID, machineID);
            params.putString(AD_PLATFORM, platform);
            logger.logEvent(event, params);
        }

        //for google analyse
        GDFirebaseAnalytics.getInstance().sendEvent(event, map);

    }

    /**
     * Every AppsFlyer event in this class goes through here. Success is ignored. On failure, the
     * error code and description are written to the debug log and then sent, with the code
     * converted to a string, through the shared GDLogAction.
     */
    private static void setAFRequestListener(Context context, String event, Map<String, Object> map) {
        AppsFlyerLib.getInstance().logEvent(context, event, map, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {
                GDDebug.debug(context, "GDAD", "Error code :" + i + "\nError description :" + s);
                // The listener captures the context of the event that failed. If this is the first
                // error, that context becomes the one the class-wide GDLogAction is built with.
                getLogAction(context).sendAFCrashLog(i+"", s);
            }
        });
    }

    /**
     * Callers post messages to this handler to reach GDEventAction on the handler's thread, using
     * the what codes listed in handleMessage.
     */
    public Handler getHandlerAD() {
        return handlerAD;
    }

    /**
     * Created once and then reused: the first context builds and initializes the action, and later
     * calls return it without reading their argument. Because init calls this from the
     * constructor, the instance's activity is the context actually used.
     */
    private GDEventAction getEventAction(Context context) {
        if (eventAction == null) {
            eventAction = new GDEventAction(context);
            eventAction.setContextInit(context);
        }
        return eventAction;
    }

    /**
     * Same create-once pattern for the class-wide log action. The context of the first AppsFlyer
     * error builds it, and it is reused afterward by every instance.
     */
    private static GDLogAction getLogAction(Context context) {
       if (logAction == null){
           logAction = new GDLogAction(context);
           logAction.setContext(context);
       }
       return logAction;
    }
}
