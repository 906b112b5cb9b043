/*
 * Static entry point that a game calls to drive the SDK: start-up, login, binding, server checks,
 * payment, sharing, invitations, analytics events, review prompts, ad settings and local
 * notifications. Most methods return early on a null context, guard against repeats through flags
 * or timed checks on the GDApiCallUtil singleton, and register the caller's listener and context
 * on the GDController singleton. They then launch an SDK activity, optionally with a
 * "PROXY_INTENT_DATA" extra, or call a service directly; results arrive later through the stored
 * listeners. Static fields carry state between calls, most importantly the server code that the
 * invitation methods require.
 */
package com.gd.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.gdlib.invite.GDFacebookInviteFrisContent;
import com.gd.gdlib.invite.GDGetFBFriendsMode;
import com.gd.gdlib.share.GDShareFacebookContent;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.activity.GdCheckUserServerActivity;
import com.gd.platform.activity.GdFacebookGetInvitableFriActivity;
import com.gd.platform.activity.GdFacebookGetPicUrlActivity;
import com.gd.platform.activity.GdFacebookInviteFriendsActivity;
import com.gd.platform.activity.GdFacebookShareActivity;
import com.gd.platform.activity.GdMemberCenterActivity;
import com.gd.platform.activity.GdNewBindActivity;
import com.gd.platform.activity.GdNotificationPermissionRequestActivity;
import com.gd.platform.activity.GdPayActivity;
import com.gd.platform.activity.GdSdkLoginActivity;
import com.gd.platform.activity.GdServerActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDAdsSettingDialog;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.em.EventTarget;
import com.gd.platform.notification.LocalNotificationSdk;
import com.gd.platform.notification.Result;
import com.gd.platform.pay.billingv3.service.PayMainServices;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.service.PreRegistrationRewardsService;
import com.gd.platform.pay.billingv3.service.SkuDetailServices;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.util.GDDomains;
import com.gd.platform.util.GDToast;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.gd.sdk.activity.GdFacebookImageShareActivity;
import com.gd.sdk.activity.GdMediaPlayerActivity;
import com.gd.sdk.ad.AfAd;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.appsflyer.GDAppsFlyer;
import com.gd.sdk.appsflyer.service.GDActiveInviteService;
import com.gd.sdk.dto.GDAdsSettings;
import com.gd.sdk.dto.GDNotificationInfo;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.listener.GDAddLocalNotificationListener;
import com.gd.sdk.listener.GDCancelLocalNotificationListener;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.listener.GamedreamerAdsTipWithCompletionListener;
import com.gd.sdk.listener.GamedreamerBindListener;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerCommentListener;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.gd.sdk.listener.GamedreamerFacebookInviteFriendsListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerGetAdsSettingListener;
import com.gd.sdk.listener.GamedreamerGetBindDataListener;
import com.gd.sdk.listener.GamedreamerGetPicUrlListener;
import com.gd.sdk.listener.GamedreamerInvitationRewardsListener;
import com.gd.sdk.listener.GamedreamerInviteLinkListener;
import com.gd.sdk.listener.GamedreamerLocalInfoListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerLoginListenerV2;
import com.gd.sdk.listener.GamedreamerMemberBindListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerPayResultAndFinishListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.sp.GDCommentOnSharePreferences;
import com.gd.sdk.tapdb.GDTapDB;
import com.gd.sdk.td.TDAnalyticsManager;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDCSUtil;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 遊夢SDK的调用接口，合作商只需要调用这里即可
 *
 */
public class GDSDK {

    private static final String TAG = "GDSDK";
    // 判断是否进行了数据初始化 fasle没有初始化，true已经进行了初始化
    private static boolean sIsADInit = false;
    /**
     * Holds the bitmap that gamedreamerFacebookShareImage hands to GdFacebookImageShareActivity;
     * it is assigned just before that launch and nothing in this class resets it afterwards.
     */
    public static Bitmap sFacebookShareBitmap = null;// Facebook ShareImage

    // 最近检测的服务器代码
    public static String sServerCode = null;
    public static String sServerName = null;
    /**
     * Set by gamedreamerInvitationRewards each time a call passes its guards, so a later accepted
     * call replaces the previously stored listener.
     */
    public static GamedreamerInvitationRewardsListener sInvitationRewardsListener = null;

    // 登录接口是否调用了V2 flag
    public static boolean sLoginApiV2Flag = false;

    public static final String SESSION_ID_ACTION = "com.gd.session.action";

    /**
     * 初始化AD。麻烦合作商把此方法添加到Application中，此方法会优先于其他SDK使用方法优先调用
     *
     * @param context 上下文。
     */
    public static void gamedreamerADInit(Context context) {
        // The log is written before the null check, so a null context is still logged and then
        // ignored.
        Log.i(TAG, "gamedreamerADInit() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // 防止合作商在Application和Activity的oncreate中都进行调用
        if (!sIsADInit) {
            // Everything inside this block runs at most once per process while sIsADInit stays
            // true, which is why gamedreamerStart can call this method again without
            // re-initialising the analytics SDKs.
            GDDebug.debugs(context, "gamedreamerADInit");

            // 加载域名地址
            GDDomains.setUrl(context);

            // 初始化 AppsFlyer
            GDAppsFlyer.init(context);

            // 初始化 TapDB
            GDTapDB.init(context);

            // 初始化 GDFirebaseAnalytics 打点
            GDFirebaseAnalytics.getInstance().init(context);

            // 初始化 FacebookSdk 打点
            FacebookSdk.setIsDebugEnabled(true);
            // Facebook SDK debug output and APP_EVENTS logging are switched on whenever the first
            // successful init runs, with no build-type check.
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

            // The TD analytics client is only initialised when its manager reports itself
            // available; its app id and server URL come from the string resources "gd_td_app_id"
            // and "gd_td_server_url".
            if (TDAnalyticsManager.getInstance().isAvailable()) {
                // 初始化 TD打点
                TDAnalyticsManager.getInstance().initialize(context,
                        ResLoader.getString(context, "gd_td_app_id"),
                        ResLoader.getString(context, "gd_td_server_url"));

                // 初始化日志，非必要情况必须关闭
                TDAnalyticsManager.getInstance().enableLog(true);
            }

            // The flag is set only after every init step has returned, so if any earlier step
            // throws it stays false and the next call repeats the whole sequence.
            sIsADInit = true;

        }

    }

    /**
     * SDK的启动接口，初始化后打开启动页面
     *
     * @param context               上下文
     * @param gamedreamerStartListener SDK的启动回调
     */
    public static void gamedreamerStart(Context context, GamedreamerStartListener gamedreamerStartListener) {
        // The start sequence is: reject null context, reject repeats, initialise URLs and
        // analytics, store the listener and context, launch the first screen, then initialise
        // local notifications.
        Log.i(TAG, "gamedreamerStart() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().isStartCall) {
            Log.w(TAG, "gamedreamerStart: 重複調用");
            // Nothing in this class clears isStartCall, so once set, every later start call in the
            // same process ends here.
            return;
        }
        // The flag is raised before any work, so even if a later step throws, a retry is still
        // treated as a repeat.
        GDApiCallUtil.getInstance().isStartCall = true;

        // initUrl runs before gamedreamerADInit, whose own GDDomains.setUrl call happens only on
        // its first run.
        GDDomains.initUrl(context);

        gamedreamerADInit(context);

        // The listener and context must be stored before the launch so that the launched screen
        // can report back through GDController.
        GDController.getInstance().setGamedreamerStartListener(gamedreamerStartListener);
        GDController.getInstance().setCurrentContext(context);

        int gd_is_play_media;
        try {
            // The resource is parsed as an integer; a missing, empty or non-numeric value such as
            // "abc" throws and is treated as 0.
            gd_is_play_media = Integer.parseInt(ResLoader.getString(context, "gd_is_play_media"));
        } catch (Exception e) {
            e.printStackTrace();
            gd_is_play_media = 0; // 解析失败，默认为0
        }
        // Only the value 1 selects the media player screen; for example "1" opens
        // GdMediaPlayerActivity, while "0", "2" or an unparsable value open
        // GdCheckVersionActivity.
        if (gd_is_play_media == 1) {
            launchActivity(context, GdMediaPlayerActivity.class);

        } else {
            launchActivity(context, GdCheckVersionActivity.class);
        }

        // 本地推送初始化
        LocalNotificationSdk.init(context);

    }

    /**
     * 獲取設備ID
     */
    public static String gamedreamerGetMachineID(Context context) {
        // Delegates entirely to GDAppInfo; this method does not check for a null context.
        return GDAppInfo.getInstance().getMachineID(context);
    }

    /**
     * 废弃接口，请使用 gamedreamerLoginV2 进行相关登陆接口的调用
     *
     * @param context                上下文
     * @param gamedreamerLoginListener 登录回调，用户告知游戏方是否登陆成功
     */
    @Deprecated
    public static void gamedreamerLogin(final Context context, final GamedreamerLoginListener gamedreamerLoginListener) {
        Log.i(TAG, "gamedreamerLogin() called with: context = [" + context + "]");

        // The V1 flag is written before the null-context check, so even a call that returns
        // immediately switches sLoginApiV2Flag to false.
        sLoginApiV2Flag = false;
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().isLoginCall) {
            Log.w(TAG, "gamedreamerLogin: 重複調用");
            return;
        }
        // Both login entry points share isLoginCall, so a login started through either one blocks
        // the other until something outside this class clears the flag.
        GDApiCallUtil.getInstance().isLoginCall = true;

        // Only the V1 listener is registered here; GDController receives the V2 listener through a
        // separate setter in gamedreamerLoginV2.
        GDController.getInstance().setGamedreamerLoginListener(gamedreamerLoginListener);
        GDController.getInstance().setCurrentContext(context);

        launchActivity(context, GdSdkLoginActivity.class);
    }

    /**
     * 进行相关登陆接口的调用
     *
     * @param context                  上下文
     * @param gamedreamerLoginListenerV2 登录回调，用户告知游戏方是否登陆成功
     */
    public static void gamedreamerLoginV2(final Context context, final GamedreamerLoginListenerV2 gamedreamerLoginListenerV2) {
        Log.i(TAG, "gamedreamerLogin() called with: context = [" + context + "]");

        // The flag is set to true before the null check, mirroring the V1 method; whichever login
        // API ran last decides its value.
        sLoginApiV2Flag = true;
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().isLoginCall) {
            Log.w(TAG, "gamedreamerLogin: 重複調用");
            return;
        }
        GDApiCallUtil.getInstance().isLoginCall = true;

        GDController.getInstance().setGamedreamerLoginListenerV2(gamedreamerLoginListenerV2);
        GDController.getInstance().setCurrentContext(context);

        // The V1 and V2 entry points open the same GdSdkLoginActivity and differ only in the
        // listener they register and the value of sLoginApiV2Flag.
        launchActivity(context, GdSdkLoginActivity.class);
    }

    /**
     * 切换语言接口
     *
     * @param context        上下文
     * @param switchLanguage 要切换的语言
     */
    public static void gamedreamerSwitchLanguage(Context context, String switchLanguage) {
        Log.i(TAG, "gamedreamerSwitchLanguage() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        // There is no repeat guard here, and the language string is passed to GDUtil unchecked.
        GDUtil.setSwitchLanguage(context, switchLanguage);

    }

    /**
     * 进行游戏账号的绑定
     *
     * @param context                上下文
     * @param bindString               具体的绑定方式 如 new String[]{"fb", "email"};
     * @param gamedreamerBindListener 绑定回调，去告知玩家绑定成功或者失败
     */
    public static void gamedreamerBind(Context context, String[] bindString,
                                       GamedreamerBindListener gamedreamerBindListener) {
        Log.i(TAG, "gamedreamerBind() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().isBindCall) {
            Log.w(TAG, "gamedreamerBind:  重複調用");
            return;
        }
        // The flag is raised before validation; the rejection path below lowers it again, while
        // the path that opens the page leaves it set.
        GDApiCallUtil.getInstance().isBindCall = true;

        GDDebug.debug(context, "gamedreamerBind:" + Arrays.toString(bindString));
        GDController.getInstance().setGamedreamerBindListener(gamedreamerBindListener);
        GDController.getInstance().setCurrentContext(context);

        // isErrorBind returns true when the bind page may open, so the negated branch is the
        // rejection path that shows a failure toast instead.
        if (!isErrorBind(context, bindString)) {
            // Releasing the flag here lets the game call gamedreamerBind again after an
            // unsupported request, because no page was opened to finish the flow.
            GDApiCallUtil.getInstance().isBindCall = false;
            if (bindString.length == 0) {
                // An empty array shows the failure text followed by the literal "null"; a
                // non-empty array shows its Arrays.toString form, e.g. "[twitter]".
                GDToast.showToast(context, ResLoader.getString(context, "gd_bind_center_fail") + "null");
                GDDebug.debug(context, "不支持的绑定方式：null");
            } else {
                GDToast.showToast(context, ResLoader.getString(context, "gd_bind_center_fail") + Arrays.toString(bindString));
                GDDebug.debug(context, "不支持的绑定方式：" + Arrays.toString(bindString));
            }
        } else {
            // The bind methods are passed as a String[] extra under "PROXY_INTENT_DATA".
            launchActivity(context, GdNewBindActivity.class, bindString);
        }

    }

    /**
     * 返回true表示可以打開綁定頁面：綁定列表包含all，
     * 或至少一種綁定方式同時在配置的登入渠道中。
     */
    private static boolean isErrorBind(Context context, String[] binLists) {

        // 渠道列表
        String configChannels = GDLib.getInstance().getConfigSP(context).getLoginType();
        // The configured login types are split on commas with no trimming, so "fb, google" yields
        // " google", which never matches "google".
        String[] enabledChannels = configChannels.split(",");
        // The split result is copied into an ArrayList so contains() checks exact, case-sensitive
        // strings.
        List<String> channelList = new ArrayList<>(Arrays.asList(enabledChannels));

        boolean isSimultaneouslyContainsLineChannel = false;
        // Each flag is true only when the same name appears both in the requested methods and in
        // the configured channels; for example, a request for "line" with config "fb,google"
        // leaves this flag false.
        if (Arrays.asList(binLists).contains("line") && channelList.contains("line")) {
            isSimultaneouslyContainsLineChannel = true;
        }

        boolean isSimultaneouslyContainsFacebookChannel = false;
        if (Arrays.asList(binLists).contains("fb") && channelList.contains("fb")) {
            isSimultaneouslyContainsFacebookChannel = true;
        }

        boolean isSimultaneouslyContainsGoogleChannel = false;
        if (Arrays.asList(binLists).contains("google") && channelList.contains("google")) {
            isSimultaneouslyContainsGoogleChannel = true;
        }
        boolean isSimultaneouslyContainsTwitterChannel = false;
        if (Arrays.asList(binLists).contains("twitter") && channelList.contains("twitter")) {
            isSimultaneouslyContainsTwitterChannel = true;
        }
        boolean isSimultaneouslyContainsAppleChannel = false;
        if (Arrays.asList(binLists).contains("apple") && channelList.contains("apple")) {
            isSimultaneouslyContainsAppleChannel = true;
        }
        boolean isSimultaneouslyContainsWhatsAppChannel = false;
        if (Arrays.asList(binLists).contains("whatsapp") && channelList.contains("whatsapp")) {
            isSimultaneouslyContainsWhatsAppChannel = true;
        }

        // 手機與郵箱沒有單獨的渠道，要跟account比較
        boolean isSimultaneouslyContainsPhoneChannel = false;
        // Phone and email have no channel names of their own; either is accepted whenever
        // "account" is configured, e.g. a request for {"email"} with config "fb,account" opens the
        // page.
        if (Arrays.asList(binLists).contains("phone") && channelList.contains("account")) {
            isSimultaneouslyContainsPhoneChannel = true;
        }
        boolean isSimultaneouslyContainsEmailChannel = false;
        if (Arrays.asList(binLists).contains("email") && channelList.contains("account")) {
            isSimultaneouslyContainsEmailChannel = true;
        }

        // The empty-array check comes after the per-channel flags, but with no elements those
        // flags are all false anyway, so an empty request returns false.
        if (binLists.length > 0) {

            // "all" short-circuits the channel comparison, so {"all"} opens the page even when no
            // channel is configured.
            if (Arrays.asList(binLists).contains("all")) {
                return true;
            } else {
                // One matching method is enough; {"twitter","fb"} with config "fb" returns true
                // because "fb" matches even though "twitter" does not.
                return isSimultaneouslyContainsPhoneChannel || isSimultaneouslyContainsEmailChannel ||
                        isSimultaneouslyContainsLineChannel || isSimultaneouslyContainsFacebookChannel ||
                        isSimultaneouslyContainsAppleChannel ||
                        isSimultaneouslyContainsGoogleChannel || isSimultaneouslyContainsWhatsAppChannel ||
                        isSimultaneouslyContainsTwitterChannel;
            }

        } else {
            // An empty request always returns false, which gamedreamerBind reports with a "null"
            // toast.
            return false;
        }
    }

    /**
     * 进行当前服的检测
     *
     * @param context                     上下文
     * @param csArg                       需要传递时的键值对
     * @param gamedreamerCheckServerListener 检测回调
     */
    public static void gamedreamerCheckServer(Context context, HashMap<String, String> csArg,
                                              GamedreamerCheckServerListener gamedreamerCheckServerListener) {
        // This overload reports through GamedreamerCheckServerListener and passes the game's map
        // through unchanged.
        Log.i(TAG, "gamedreamerCheckServer() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().checkCheckServerReplyCall()) {
            Log.w(TAG, "gamedreamerCheckServer: 重複調用");
            return;
        }

        // Only the listener is set here; the context and the server code are recorded later in
        // launchCheckUserServerActivity.
        GDController.getInstance().setGamedreamerCheckServerListener(gamedreamerCheckServerListener);

        GDDebug.debugs(context, "gamedreamerCheckServer", new Object[]{"paramsMap", csArg});
        GDToast.debugToast(context, "gamedreamerCheckServer", csArg);
        // sServerCode is updated from csArg at this point, which is what the invitation methods
        // later check.
        launchCheckUserServerActivity(context, csArg);

    }

    /**
     * 进行当前服的检测，由游戏方通过回调控制后续处理，
     * 传递的参数中会加入 isControlByGame=true
     *
     * @param context                     上下文
     * @param csArg                       需要传递时的键值对
     * @param gamedreamerCheckServerListener 检测回调
     */
    public static void gamedreamerCheckServer(Context context, HashMap<String, String> csArg,
                                              GamedreamerCheckServerControlByGameListener gamedreamerCheckServerListener) {
        // This overload registers the game-controlled listener and marks the request so the check
        // screen can tell the two flows apart.
        Log.i(TAG, "gamedreamerCheckServer() GamedreamerCheckServerControlByGameListener called with: context = ["
                + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().isCheckServerCall) {
            Log.w(TAG, "gamedreamerCheckServer: 重複調用");
            return;
        }

        GDController.getInstance().setGamedreamerCheckServerControByGameListener(gamedreamerCheckServerListener);
        GDDebug.debugs(context, "gamedreamerCheckServer,ControlByGameListener",
                new Object[]{"paramsMap", csArg});
        GDToast.debugToast(context, "gamedreamerCheckServer,ControlByGameListener", csArg);
        // The marker is written into the caller's own HashMap, so "isControlByGame" stays in that
        // map after the call returns.
        csArg.put("isControlByGame", "true");
        launchCheckUserServerActivity(context, csArg);

    }

    /**
     * 打開伺服器列表，用戶選擇完伺服器後的數據回調。
     *
     * @param context          上下文
     * @param serverListListener 伺服器列表數據回調。
     */
    public static void gamedreamerServerList(Context context,
                                             GamedreamerServerListListener serverListListener) {
        Log.i(TAG, "gamedreamerServerList() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().isServerListCall) {
            Log.w(TAG, "gamedreamerServerList: 重複調用");
            return;
        }
        // The flag is raised before launch and is not cleared in this class, so repeat calls are
        // ignored until another component resets it.
        GDApiCallUtil.getInstance().isServerListCall = true;

        GDDebug.debugs(context, "gamedreamerServerList");
        GDToast.debugToast(context, "gamedreamerServerList");

        GDController.getInstance().setGamedreamerServerListListener(serverListListener);
        GDController.getInstance().setCurrentContext(context);

        // GdServerActivity receives no extras; it reads the listener and context that GDController
        // now holds.
        launchActivity(context, GdServerActivity.class);
    }

    /**
     * 獲取客服工具類。
     *
     * @param context 上下文
     * @return GDCSUtil 遊夢SDK的客服工具類
     */
    public static GDCSUtil gamedreamerCs(Context context) {
        // A new GDCSUtil is built on every call; no instance is cached or shared.
        return new GDCSUtil(context);
    }

    /**
     * 进行会员中心的打开
     *
     * @param context                上下文
     * @param gamedreamerMemberListener 会员中心回调
     */
    public static void gamedreamerMemberCenter(Context context, GamedreamerMemberBindListener gamedreamerMemberListener) {
        Log.i(TAG, "gamedreamerMemberCenter() GamedreamerMemberBindListener called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().checkMemberCenterReplyCall()) {
            Log.w(TAG, "gamedreamerMemberCenter: 短時間重複調用");
            return;
        }

        GDDebug.debugs(context, "gamedreamerMemberCenter");
        GDToast.debugToast(context, "gamedreamerMemberCenter");

        // This overload registers a GamedreamerMemberBindListener; the other registers a
        // GamedreamerMemberListener, and both open the same GdMemberCenterActivity.
        GDController.getInstance().setGamedreamerMemberBindListener(gamedreamerMemberListener);

        GDController.getInstance().setCurrentContext(context);
        launchActivity(context, GdMemberCenterActivity.class);
    }

    /**
     * 进行会员中心的打开
     *
     * @param context                上下文
     * @param gamedreamerMemberListener 会员中心回调
     */
    public static void gamedreamerMemberCenter(Context context, GamedreamerMemberListener gamedreamerMemberListener) {
        Log.i(TAG, "gamedreamerMemberCenter() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().checkMemberCenterReplyCall()) {
            Log.w(TAG, "gamedreamerMemberCenter: 短時間重複調用");
            return;
        }

        GDDebug.debugs(context, "gamedreamerMemberCenter");
        GDToast.debugToast(context, "gamedreamerMemberCenter");

        // Registers the plain member listener; the screen opened below is the same as in the
        // bind-listener overload.
        GDController.getInstance().setGamedreamerMemberListener(gamedreamerMemberListener);

        GDController.getInstance().setCurrentContext(context);
        launchActivity(context, GdMemberCenterActivity.class);
    }

    /**
     * 进行充值打开，传递参数Extra数据
     *
     * @param context            上下文
     * @param extraArg           充值参数
     * @param gamedreamerPayListener 充值结果回调，告知支付结果
     */
    public static void gamedreamerPay(Context context, HashMap<String, String> extraArg,
                                      GamedreamerPayListener gamedreamerPayListener) {
        Log.i(TAG, "gamedreamerPay() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().checkPayReplyCall()) {
            Log.w(TAG, "gamedreamerPay: 短時間重複調用");
            return;
        }

        GDDebug.debugs(context, "gamedreamerPay", new Object[]{"paramsMap", extraArg});
        GDToast.debugToast(context, "gamedreamerPay", extraArg);

        // The payment-entry ad event is sent before the listener is stored and the screen is
        // launched, so it is recorded even if the launch fails.
        GDAD.adEnterPayment(context);
        GDController.getInstance().setGamedreamerPayListener(gamedreamerPayListener);
        GDController.getInstance().setCurrentContext(context);
        // The game's HashMap is put into the Bundle as a Serializable under "PROXY_INTENT_DATA".
        launchActivity(context, GdPayActivity.class, extraArg);

    }

    /**
     * 单品充值，传递参数Extra数据
     *
     * @param context                游戏上下文
     * @param gdSinglePayParams        提交给SDK的充值参数
     * @param singlePayResultListener 支付结果回调
     */
    public static void gamedreamerSinglePay(Context context, HashMap<String, String> gdSinglePayParams,
                                            GamedreamerPayListener singlePayResultListener) {
        Log.i(TAG, "gamedreamerSinglePay() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().checkSinglePayReplyCall()) {
            Log.w(TAG, "gamedreamerSinglePay: 短時間重複調用");
            return;
        }

        GDDebug.debugs(context, "gamedreamerSinglePay", new Object[]{"paramsMap", gdSinglePayParams});
        GDToast.debugToast(context, "gamedreamerSinglePay", gdSinglePayParams);

        // The single-pay flow reports through the same setGamedreamerPayListener slot as
        // gamedreamerPay, so a later call to either replaces the listener registered by the other.
        GDController.getInstance().setGamedreamerPayListener(singlePayResultListener);
        GDController.getInstance().setCurrentContext(context);

        // PayMainServices is started through the same activity-launch helper as the other screens,
        // with the parameters serialised under "PROXY_INTENT_DATA".
        launchActivity(context, PayMainServices.class, gdSinglePayParams);

    }

    /**
     * 单品充值，传递参数Extra数据
     *
     * @param context                游戏上下文
     * @param gdSinglePayParams        提交给SDK的充值参数
     * @param singlePayResultListener 支付结果及结束回调
     */
    public static void gamedreamerSinglePay(Context context, HashMap<String, String> gdSinglePayParams,
                                            GamedreamerPayResultAndFinishListener singlePayResultListener) {
        Log.i(TAG, "gamedreamerSinglePay() GamedreamerPayResultAndFinishListener called with: context = ["
                + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().checkSinglePayReplyCall()) {
            Log.w(TAG, "gamedreamerSinglePay: 短時間重複調用");
            return;
        }

        GDDebug.debugs(context, "gamedreamerSinglePay", new Object[]{"paramsMap", gdSinglePayParams});
        GDToast.debugToast(context, "gamedreamerSinglePay", gdSinglePayParams);

        // This overload fills the pay-result-and-finish slot instead and leaves the ordinary pay
        // listener as it was.
        GDController.getInstance().setPayResultAndFinishListener(singlePayResultListener);
        GDController.getInstance().setCurrentContext(context);

        launchActivity(context, PayMainServices.class, gdSinglePayParams);
    }

    /**
     * 打開獲取圖片連結的頁面
     *
     * @param context                        上下文
     * @param getPicUrlListener 獲取結果回調
     */
    public static void gamedreamerGetPicUrl(Context context, GamedreamerGetPicUrlListener getPicUrlListener) {
        // This flow has no repeat guard, so each call replaces the listener and opens another
        // GdFacebookGetPicUrlActivity.
        Log.i(TAG, "gamedreamerGetPicUrl() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        GDDebug.debugs(context, "gamedreamerGetPicUrl");
        GDToast.debugToast(context, "gamedreamerGetPicUrl");

        GDController.getInstance().setGamedreamerGetPicUrlListener(getPicUrlListener);
        GDController.getInstance().setCurrentContext(context);

        launchActivity(context, GdFacebookGetPicUrlActivity.class);

    }

    /**
     * 進行手動檢查訂單，沒有介面顯示
     *
     * @param context 上下文
     */
    public static void gamedreamerCheckPurchase(final Context context) {
        Log.i(TAG, "gamedreamerCheckPurchase() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        GDDebug.debugs(context, "gamedreamerCheckPurchase");
        GDToast.debugToast(context, "gamedreamerCheckPurchase");

        // The order query runs directly through the PayMissManager obtained for this context,
        // without opening any screen or taking a listener.
        PayMissManager.getInstance(context).query();

    }

    /**
     * 进行Facebook分享的打开
     *
     * @param context                        上下文
     * @param gdShareFacebookContent         分享的內容
     * @param gamedreamerFacebookShareListener 回调给游戏分享的结果，通知分享成功或者分享失败
     */
    public static void gamedreamerFacebookShare(Context context, GDShareFacebookContent gdShareFacebookContent,
                                                GamedreamerFacebookShareListener gamedreamerFacebookShareListener) {
        Log.i(TAG, "gamedreamerFacebookShare() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().checkFacebookShareUrlReplyCall()) {
            Log.w(TAG, "gamedreamerFacebookShare: 短時間重複調用");
            return;
        }

        GDDebug.debugs(context, "gamedreamerFacebookShare",
                new Object[]{"GDShareFacebookContent", gdShareFacebookContent});

        GDController.getInstance().setGamedreamerFacebookShareListener(gamedreamerFacebookShareListener);
        GDController.getInstance().setCurrentContext(context);

        // The share content is serialised by GDUtil.toExtraJson and passed as a String extra.
        launchActivity(context, GdFacebookShareActivity.class, GDUtil.toExtraJson(gdShareFacebookContent));

    }

    /**
     * 打开Facebook可邀请好友列表
     */
    public static void gamedreamerFacebookInvitableFriendList(Context context,
                                                              GamedreamerFacebookGetInvitableFriListener fbGetInvitableFriListener) {
        // This variant launches the friend-list screen with no extras, whereas facebookGetFriList
        // passes a mode in the extra.
        Log.i(TAG, "gamedreamerFacebookInvitableFriendList() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        GDController.getInstance().setGamedreamerFacebookGetInvitableFriListener(fbGetInvitableFriListener);
        GDController.getInstance().setCurrentContext(context);

        launchActivity(context, GdFacebookGetInvitableFriActivity.class);
    }

    /**
     * 获取Facebook好友列表
     *
     * @param context           上下文
     * @param getFBFriendsMode  获取好友模式
     * @param fbGetFriListener 好友数据回调
     */
    public static void facebookGetFriList(Context context,
                                          GDGetFBFriendsMode getFBFriendsMode,
                                          GamedreamerFacebookGetInvitableFriListener fbGetFriListener) {
        Log.i(TAG, "facebookGetFriList() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        GDDebug.debugs(context, "gamedreamerFBGetFriList",
                new Object[]{"GetFBFriendsMode", getFBFriendsMode});
        // The context is stored again after the listener is set; the two identical calls have the
        // same effect as one.
        GDController.getInstance().setCurrentContext(context);

        GDController.getInstance().setGamedreamerFacebookGetInvitableFriListener(fbGetFriListener);
        GDController.getInstance().setCurrentContext(context);

        // The mode is serialised with enum values written as strings and sent to the same activity
        // that gamedreamerFacebookInvitableFriendList opens without data.
        launchActivity(context, GdFacebookGetInvitableFriActivity.class,
                GDUtil.toExtraJsonWithEnumToString(getFBFriendsMode));

    }

    /**
     * 发送FB邀请好友！
     *
     * @param context                        上下文
     * @param GDFacebookInviteFrisContent    邀请好友内容
     * @param facebookInviteFriendsListener Facebook邀请好友接口回调
     */
    public static void gamedreamerFacebookInviteWithFriends(Context context,
                                                            GDFacebookInviteFrisContent GDFacebookInviteFrisContent,
                                                            GamedreamerFacebookInviteFriendsListener facebookInviteFriendsListener) {
        Log.i(TAG, "gamedreamerFacebookInviteWithFriends() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        GDDebug.debugs(context, "gamedreamerFacebookInviteWithFriends",
                new Object[]{"GDFacebookInviteFrisContent", GDFacebookInviteFrisContent});
        GDToast.debugToast(context, "gamedreamerFacebookInviteWithFriends");

        GDController.getInstance().setGamedreamerFacebookInviteFriendsListener(
                facebookInviteFriendsListener);
        GDController.getInstance().setCurrentContext(context);

        // The invite content reaches the activity as a JSON string produced by GDUtil.toExtraJson.
        launchActivity(context, GdFacebookInviteFriendsActivity.class,
                GDUtil.toExtraJson(GDFacebookInviteFrisContent));

    }

    /**
     * 进行登出
     *
     * @param context 上下文
     */
    public static void gamedreamerLogout(Context context) {
        Log.i(TAG, "gamedreamerLogout() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        GDDebug.debug(context, "gamedreamerLogout");
        GDToast.debugToast(context, "gamedreamerLogout");

        // The context is stored before Logout so that anything GDController triggers during logout
        // sees the current one.
        GDController.getInstance().setCurrentContext(context);
        GDController.getInstance().Logout(context);

    }

    /**
     * 记录新建角色信息
     *
     * @param activity  上下文
     * @param roleId   角色id
     * @param roleName 角色名字
     */
    public static void gamedreamerNewRoleName(Activity activity, String roleId, String roleName) {
        Log.i(TAG, "gamedreamerNewRoleName() called with: activity = [" + activity + "]");
        if (activity == null) {
            return;
        }

        GDDebug.debugs(activity, "gamedreamerNewRoleName",
                new Object[]{"roleId", roleId}, new Object[]{"roleName", roleName});

        // The map is built only for the debug toast; the save call below receives the raw id and
        // name.
        HashMap<String, String> map = new HashMap<>();
        map.put("roleId", roleId);
        map.put("roleName", roleName);

        GDToast.debugToast(activity, "gamedreamerNewRoleName", map);

        // Records that the game has called this required method, together with the role values, in
        // the debug preferences.
        GDDebugSharedPreferences gdSp = new GDDebugSharedPreferences(activity);
        gdSp.addRequiredMethod(GDDebugSharedPreferences.GD_NEW_ROLE,
                GDDebugSharedPreferences.GD_NEW_ROLE_EXPLAIN,
                "{roleId:" + roleId + ", roleName:" + roleName + "}");


        // A new role is saved with the level fixed at "1" and the code 7, while
        // gamedreamerSaveRoleName passes the game's level with the code 8.
        GDController.getInstance().gamedreamerSaveRoleInfo(activity, roleId, roleName, "1", 7);

        // The ad layer is notified after the controller has saved the role.
        GDAD.adCreateRole(activity, roleId, roleName);

    }

    /**
     * 记录角色名字以及等级
     *
     * @param activity  上下文
     * @param roleId   角色id
     * @param roleName 角色名字
     * @param roleLevel    角色等级
     */
    public static void gamedreamerSaveRoleName(Activity activity, String roleId, String roleName,
                                               String roleLevel) {
        Log.i(TAG, "gamedreamerSaveRoleName() called with: activity = [" + activity + "]");
        if (activity == null) {
            return;
        }

        GDDebug.debugs(activity, "gamedreamerSaveRoleName",
                new Object[]{"roleId", roleId},
                new Object[]{"roleName", roleName},
                new Object[]{"roleLevel", roleLevel});

        // Like gamedreamerNewRoleName, the map is used only for the debug toast.
        HashMap<String, String> map = new HashMap<>();
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("roleLevel", roleLevel);

        GDToast.debugToast(activity, "gamedreamerSaveRoleName", map);

        // Unlike a new role, this passes the caller's level string unchanged and uses the code 8.
        GDController.getInstance().gamedreamerSaveRoleInfo(activity, roleId, roleName, roleLevel, 8);

        GDAD.adSaveRole(activity, roleId, roleName, roleLevel);

    }

    /**
     * 進行遊戲的通用,标准事件埋点接口
     * 使用接口前请先完成事件配置
     *
     * @param activity    上下文
     * @param eventType   配置的事件类型
     * @param mapEventArg 配置的事件参数
     * @deprecated 改成使用 {@link #gamedreamerEventV2(Activity,  String,  Map)}
     */
    @Deprecated
    public static void gamedreamerEvent(final Activity activity, final String eventType, final Map<String, Object> mapEventArg) {
        Log.i(TAG, "gamedreamerEvent() called with: activity = [" + activity + "]");
        // Validation also drops reserved event names and names that fail the pattern, so a false
        // result means nothing is sent anywhere.
        if (!validateAndProcessEvent(activity, eventType, mapEventArg)) {
            return;
        }

        // 平台與AD都分發
        Map<String, Object> eventMap = createEventMap(activity, eventType, mapEventArg);
        // The controller receives the wrapped map from createEventMap, while GDAD below receives
        // the game's raw map and event name.
        GDController.getInstance().handlerAD(activity, 6, eventMap);
        GDAD.adGameEvent(activity, eventType, mapEventArg);
    }

    /**
     * 游戲事件打點，僅分發給平台
     *
     * @param activity    上下文
     * @param eventType   配置的事件类型
     * @param mapEventArg 配置的事件参数
     */
    public static void gamedreamerEventV2(final Activity activity, final String eventType, final Map<String, Object> mapEventArg) {
        // Defaults to EventTarget.PLATFORM, so this overload never sends the event to GDAD.
        gamedreamerEventV2(activity, eventType, mapEventArg, EventTarget.PLATFORM);
    }

    /**
     * 游戏事件埋点接口，选择特定平台
     *
     * @param activity    上下文
     * @param eventType   配置的事件类型
     * @param mapEventArg 配置的事件参数
     * @param sdkTarget   事件分發目標
     */
    public static void gamedreamerEventV2(final Activity activity, final String eventType, final Map<String, Object> mapEventArg, EventTarget sdkTarget) {
        Log.i(TAG, "gamedreamerEventV2() called with: activity = [" + activity + "]");
        // The same validation as the deprecated method is applied before any target is considered.
        if (!validateAndProcessEvent(activity, eventType, mapEventArg)) {
            return;
        }

        // 创建事件Map - 供平台与AD共用
        Map<String, Object> eventMap = createEventMap(activity, eventType, mapEventArg);

        // ALL：平台與AD都分發；PLATFORM：僅分發給平台
        switch (sdkTarget) {
            // ALL behaves exactly like the deprecated gamedreamerEvent: controller with code 6,
            // then GDAD with the raw map.
            case ALL:
                GDController.getInstance().handlerAD(activity, 6, eventMap);
                GDAD.adGameEvent(activity, eventType, mapEventArg);
                break;
            // PLATFORM stops after the controller call, so ad-side SDKs never see the event.
            case PLATFORM:
                GDController.getInstance().handlerAD(activity, 6, eventMap);
                break;
            // Any other EventTarget constant dispatches nothing; a null sdkTarget throws
            // NullPointerException at the switch, after validation has already run.
            default:
                break;
        }

    }

    /**
     * 廣告的收入埋點
     *
     * @param activity             上下文
     * @param adNetWork            廣告平台
     * @param adRevenue            廣告收入
     * @param additionalParameters 其他廣告參數
     */
    public static void gamedreamerAdRevenue(Activity activity, String adNetWork,
                                            double adRevenue, Map<String, Object> additionalParameters) {
        // Both logs run before the null check, so a null activity is still logged.
        Log.i(TAG, "gamedreamerAdRevenue() called with: activity = [" + activity + "]");
        GDDebug.debug(activity, "gamedreamerAdRevenue() called with: activity = ["
                + activity + "], adNetWork = [" + adNetWork + "], revenue = ["
                + adRevenue + "], additionalParameters = ["
                + additionalParameters + "]");
        // Only the activity is checked for null; a null additionalParameters reaches the put
        // below.
        if (activity == null) {
            return;
        }

        // 處理AFAD廣告事件
        AfAd.adRevenue(activity, adNetWork, adRevenue, additionalParameters);

        // The activity is inserted into the caller's map, so that map must be non-null and
        // mutable, and it keeps the "activity" entry afterwards.
        additionalParameters.put("activity", activity);

        // The controller receives the same mutated map with the code 19, after AfAd has already
        // used the map without the activity entry.
        GDController.getInstance().handlerAD(activity, 19, additionalParameters);

        // 透过Facebook SDK 直接上传
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        // The currency is fixed at "USD" whatever adNetWork is; adRevenue goes in as the event
        // value, e.g. 0.015 logs AdImpression with value 0.015.
        Bundle params = new Bundle();
        params.putString("fb_currency", "USD");
        // Logged directly through the Facebook SDK, separately from the controller dispatch above.
        logger.logEvent("AdImpression", adRevenue, params);

    }

    /**
     * Line 分享
     *
     * @param activity    上下文
     * @param shareString 进行line需要分享的内容
     */
    public static void gamedreamerLineShare(Activity activity, String shareString) {
        Log.i(TAG, "gamedreamerLineShare() called with: activity = [" + activity + "]");
        if (activity == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().checkLineShareReplyCall()) {
            Log.w(TAG, "gamedreamerLineShare: 短時間重複調用");
            return;
        }

        GDDebug.debug(activity, "gamedreamerLineShare");
        HashMap<String, String> map = new HashMap<>();
        map.put("message", shareString);
        GDToast.debugToast(activity, "gamedreamerLineShare", map);

        // Starts empty, so if encoding ever threw, the URL would be built with no message text.
        String encodeMSG = "";
        try {
            // URLEncoder uses form encoding: "hi there&go" becomes "hi+there%26go", and non-ASCII
            // characters become percent-encoded UTF-8 bytes.
            encodeMSG = URLEncoder.encode(shareString, "UTF-8");
            Log.e(TAG, "line encodeMSG:" + encodeMSG);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "line share", e);
        }

        // The encoded text is appended as the query of LINE's text-message URL.
        Uri uri = Uri.parse("https://line.me/R/msg/text/?" + encodeMSG);
        Log.e(TAG, "line Url:" + uri);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // This start is not wrapped in a try, unlike the WhatsApp share, so an
        // ActivityNotFoundException would reach the caller.
        activity.startActivity(intent);
    }

    /**
     * Facebook 分享图片
     *
     * @param context                 上下文
     * @param bitmapImage             分享的图片Bitmap
     * @param shareImageListener 分享结果的返回接口
     */
    public static void gamedreamerFacebookShareImage(Context context, Bitmap bitmapImage,
                                                     GamedreamerFacebookShareListener shareImageListener) {
        Log.i(TAG, "gamedreamerFacebookShareImage() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().checkFacebookShareImageReplyCall()) {
            Log.w(TAG, "gamedreamerFacebookShareImage: 短時間重複調用");
            return;
        }

        if (bitmapImage == null) {
            GDToast.showToast(context, "Facebook Share Image Error:Bitmap Null!");
            return;
        }

        GDDebug.debug(context, "gamedreamerFacebookShareImage");

        HashMap<String, String> map = new HashMap<>();
        // getByteCount is shown only in the debug toast; for example a 1080×1920 ARGB_8888 bitmap
        // reports 8294400 bytes.
        map.put("bitmap大小", bitmapImage.getByteCount() + "");
        GDToast.debugToast(context, "gamedreamerFacebookShareImage", map);

        GDController.getInstance().setGamedreamerFacebookShareListener(shareImageListener);
        // The bitmap reaches the share screen through this static field rather than an intent
        // extra, which keeps large images out of the size-limited extras.
        sFacebookShareBitmap = bitmapImage;

        // Unlike the link share, this path does not store the context on GDController before
        // launching.
        launchActivity(context, GdFacebookImageShareActivity.class);
    }

    /**
     * 打开 debug 信息
     *
     * @param context 上下文
     */
    public static void gamedreamerDebug(Context context) {
        Log.i(TAG, "gamedreamerDebug() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // Turns on both the toast debug output and the GDDebug logging for this context.
        Log.w(TAG, "调用了gamedreamerDebug()");
        GDToast.openDebug(context);
        GDDebug.openDebug(context);

    }

    /**
     * 记录开始游戏事件，使用当前用户保存的角色信息
     *
     * @param activity 上下文
     */
    public static void gamedreamerStartGameForEventRecorded(Activity activity) {
        Log.i(TAG, "gamedreamerStartGameForEventRecorded() called with: activity = [" + activity + "]");
        if (activity == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().checkStartGameForEventRecordedCall()) {
            Log.w(TAG, "gamedreamerStartGameForEventRecorded: 短時間重複調用");
            return;
        }

        GDDebug.debug(activity, "gamedreamerStartGameForEventRecorded");

        Map<String, Object> paramsMap = new HashMap<>();
        // The user id comes from GDLib's stored login, and the role info is whatever GDAppInfo
        // holds for that id.
        String userId = GDLib.getInstance().getUserInfo(activity).getUserid();
        GDRoleIdInfo roleInfo = GDAppInfo.getInstance().getRoleInfo(activity, userId);
        String roleId = roleInfo.getRoleId();
        String roleName = roleInfo.getRoleName();

        GDDebug.debug(activity, "Params: roleId=" + roleId + " roleName=" + roleName
                + " serverCode=" + sServerCode);
        // The map keys are lower case ("roleid", "servercode"), unlike the camel-case keys used
        // elsewhere in this class.
        paramsMap.put("activity", activity);
        paramsMap.put("roleid", roleId);
        paramsMap.put("rolename", roleName);
        // sServerCode is whatever the last check-server call stored and may still be null here;
        // the event is sent either way.
        paramsMap.put("servercode", sServerCode);
        paramsMap.put("userid", userId);

        // The controller receives the code 9 together with the map, and GDAD then receives the
        // same values as separate arguments.
        GDController.getInstance().handlerAD(activity, 9, paramsMap);

        GDAD.adStartGame(activity, roleId, roleName, sServerCode, userId);

        // 有服务器与角色时，通知后台處理預註冊獎勵
        if (null != sServerCode && null != roleId) {
            PreRegistrationRewardsService.startAction(activity, userId, sServerCode, roleId);
        }
    }

    /**
     * 游戏方獲取邀請獎勵
     *
     * @param context                game content
     * @param invitationRewardsListener invitation rewards callback
     */
    public static void gamedreamerInvitationRewards(Context context,
                                                    GamedreamerInvitationRewardsListener invitationRewardsListener) {
        Log.i(TAG, "gamedreamerInvitationRewards() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // Precondition: gamedreamerCheckServer must have run in this process, otherwise the call
        // throws instead of returning.
        if (null == sServerCode) {
            throw new NullPointerException("請確認是否調用了GDSDK.gamedreamerCheckServer接口！");
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().isInvitationRewardsCall) {
            Log.w(TAG, "gamedreamerInvitationRewards: 重複調用");
            return;
        }
        // The flag is raised here and not cleared in this class; clearing it is left to the reward
        // flow.
        GDApiCallUtil.getInstance().isInvitationRewardsCall = true;

        sInvitationRewardsListener = invitationRewardsListener;
        // The reward request uses the stored server code; its result is delivered through
        // sInvitationRewardsListener rather than through GDController.
        GDActiveInviteService.startActionReward(context, sServerCode);
    }

    /**
     * 游戏方取得邀请连结的接口
     *
     * @param context               game content
     * @param inviteEventKey          邀請事件的key
     * @param inviteEventValue        邀請事件的value 選填
     * @param inviteChannel          取得邀請連結的管道
     * @param inviteLinkListener      invitation api callback
     */
    public static void gamedreamerInviteLink(Context context,
                                             String inviteEventKey,
                                             String inviteEventValue,
                                             String inviteChannel,
                                             GamedreamerInviteLinkListener inviteLinkListener) {
        Log.i(TAG, "gamedreamerInviteLink() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // Same precondition as gamedreamerInvitationRewards: without a prior check-server call
        // this throws.
        if (null == sServerCode) {
            throw new NullPointerException("請確認是否調用了GDSDK.gamedreamerCheckServer接口！");
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().isInviteLinkCall) {
            Log.w(TAG, "gamedreamerInviteLink: 重複調用");
            return;
        }
        // Every later exit in this method must clear the flag: the two validation throws do so,
        // and the async callback does so on success and failure alike.
        GDApiCallUtil.getInstance().isInviteLinkCall = true;

        // This map exists only for the debug output and records the key as the game passed it,
        // before escaping.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("event key", inviteEventKey);
        // Only "&" is escaped, e.g. "a&b" becomes "a%26b"; other reserved characters are passed on
        // unchanged, and a null key throws here.
        inviteEventKey = inviteEventKey.contains("&") ?
                inviteEventKey.replace("&", "%26")
                : inviteEventKey;
        // A null value is shown as an empty string in the debug map, but buildInviteLink still
        // receives the original null.
        paramsMap.put("event value", inviteEventValue != null ? inviteEventValue : "");
        paramsMap.put("channel", inviteChannel);
        GDDebug.debugs(context, "gamedreamerInviteLink", new Object[]{"paramsMap", paramsMap});

        GDToast.debugToast(context, "gamedreamerInviteLink", paramsMap);

        // The emptiness checks come after the debug output and release the flag before throwing,
        // so the game can retry with valid arguments.
        if (inviteEventKey.isEmpty()) {
            GDApiCallUtil.getInstance().isInviteLinkCall = false;
            throw new NullPointerException("inviteEventKey不能為空！");
        }
        if (inviteChannel.isEmpty()) {
            GDApiCallUtil.getInstance().isInviteLinkCall = false;
            throw new NullPointerException("inviteChannel不能為空！");
        }

        String inviteUseid = GDLib.getInstance().getUserInfo(context).getUserid();
        GDRoleIdInfo roleInfo = GDAppInfo.getInstance().getRoleInfo(context,
                inviteUseid);
        String roleId = roleInfo.getRoleId();
        String roleName = roleInfo.getRoleName();

        // The invite link carries the user, server, role, event and machine id together, all
        // gathered in this method.
        String machineId = GDAppInfo.getInstance().getMachineID(context);
        GDAppsFlyer.buildInviteLink(context,
                inviteUseid,
                sServerCode,
                roleId,
                roleName,
                inviteEventKey,
                inviteEventValue,
                inviteChannel,
                machineId,
                new GDAppsFlyer.BuildInviteLinkListener() {
                    @Override
                    public void onResult(boolean isSuccess, String link, String msg) {
                        // The flag is cleared before the game's listener runs, so a new link
                        // request can be made from inside that callback.
                        GDApiCallUtil.getInstance().isInviteLinkCall = false;
                        Log.d(TAG, "gamedreamerInviteLink, onResult() called with: isSuccess = ["
                                + isSuccess + "], message = [" + msg + "]");

                        if (isSuccess) {
                            GDDebug.debug(context, "生成AF邀請鏈接成功：{" + link + "}");
                        } else {
                            GDDebug.debug(context, "生成AF邀請鏈接失敗：{" + msg + "}");
                        }

                        // The listener is called directly with no null check, so a null listener
                        // throws inside the asynchronous callback.
                        inviteLinkListener.onResult(isSuccess, link, msg);

                    }
                });

    }

    /**
     * WhatApp 沒有分享後回調接口，
     * 游戲方開發時進行調用，沒有回調
     *
     * @param context              上下文
     * @param whatsAppShareContent 需要分享的文字
     */
    public static void gamedreamerWhatsAppShare(Context context, String whatsAppShareContent) {
        Log.i(TAG, "gamedreamerWhatsAppShare() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().checkWhatsAppReplyCall()) {
            // Only the timed guard applies; no listener exists, because this share offers no
            // result callback.
            Log.w(TAG, "gamedreamerWhatsAppShare: 短時間重複調用");
            return;
        }

        // The intent is a plain-text SEND pinned to the "com.whatsapp" package, so no chooser is
        // shown.
        Intent whatsappIntent = new Intent("android.intent.action.SEND");
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, whatsAppShareContent);

        try {
            context.startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            // When the package cannot handle the intent, the game sees only a toast.
            GDToast.showToast(context, ResLoader.getString(context, "gd_not_found_whats_app"));
        }
    }

    /**
     * In-app rating 功能
     * 商店评论未开放时直接回调结束；
     * 系统不会告知用户是否已完成评价，流程结束后统一回调。
     *
     * @param activity                          上下文
     * @param commentBackgroundListener 应用内评论流程结束后回调
     */
    public static void gamedreamerAppReview(Activity activity,
                                            GamedreamerCommentListener commentBackgroundListener) {
        Log.i(TAG, "gamedreamerAppReview() called with: activity = [" + activity + "]");
        if (activity == null) {
            return;
        }

        // 避免重複調用
        if (GDApiCallUtil.getInstance().isAppReviewCall) {
            Log.w(TAG, "gamedreamerAppReview: 重複調用");
            return;
        }
        // The flag is raised before the async review flow starts and is cleared on every exit
        // path: disabled comments, failed request and finished flow.
        GDApiCallUtil.getInstance().isAppReviewCall = true;

        // 是否开放商店评论
        GDCommentOnSharePreferences gdCommentOnSP = new GDCommentOnSharePreferences(activity);
        // The comment-on switch is read from local preferences; when it is off, the listener still
        // receives onFinish, so the game's flow always continues.
        boolean commentOn = gdCommentOnSP.getCommentOn();
        if (!commentOn) {
            Log.e(TAG, "commentOn False! gamedreamerAppReview: Connect Dev To Open CommentOn!");
            GDApiCallUtil.getInstance().isAppReviewCall = false;
            if (commentBackgroundListener != null) {
                commentBackgroundListener.onFinish();
            }
            return;
        }

        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("context", activity);
        // The controller is told about the review attempt with the code 14 before the review
        // request is made.
        GDController.getInstance().handlerAD(activity, 14, eventMap);

        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // Both steps are asynchronous; the method returns at once and the flag stays set until one
        // of the callbacks below runs.
        request.addOnCompleteListener(taskRequestReview -> {
            if (taskRequestReview.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = taskRequestReview.getResult();

                // launchReviewFlow needs the ReviewInfo from the successful request, so it can
                // only run inside this callback.
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(aunchReviewFlowTask -> {
                    Log.v(TAG, "aunchReviewFlowTask: " + aunchReviewFlowTask.toString());
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus,
                    // no matter the result, we continue our app flow.
                    GDApiCallUtil.getInstance().isAppReviewCall = false;
                    if (commentBackgroundListener != null) {
                        commentBackgroundListener.onFinish();
                    }
                });
            } else {
                // There was some problem, continue regardless of the result.
                GDApiCallUtil.getInstance().isAppReviewCall = false;
                Log.e(TAG, "inAppReview: ", taskRequestReview.getException());
                if (commentBackgroundListener != null) {
                    commentBackgroundListener.onFinish();
                }
            }
        });
    }

    /**
     * 獲取本地商品信息
     *
     * @param activity                        上下文
     * @param gamedreamerLocalInfoListener localInfo
     */
    public static void gamedreamerLocalInfo(Context activity,
                                            GamedreamerLocalInfoListener gamedreamerLocalInfoListener) {
        Log.i(TAG, "gamedreamerLocalInfo() called with: activity = [" + activity + "]");
        if (activity == null) {
            return;
        }

        GDDebug.debug(activity, "gamedreamerLocalInfo");
        GDToast.debugToast(activity, "gamedreamerLocalInfo");

        GDController.getInstance().setGamedreamerLocalInfoListener(gamedreamerLocalInfoListener);
        GDController.getInstance().setCurrentContext(activity);

        // Store item details are fetched by SkuDetailServices, and the result goes back through
        // the local-info listener stored just above.
        SkuDetailServices.startAction(activity);
    }

    /**
     * 游戏方獲取玩家當前帳號的綁定方式
     *
     * @param activity          上下文
     * @param bindDataListener account types
     */
    public static void gamedreamerGetBindData(Context activity, GamedreamerGetBindDataListener bindDataListener) {
        Log.i(TAG, "gamedreamerGetBindData() called with: activity = [" + activity + "]");
        if (activity == null) {
            return;
        }

        GDDebug.debugs(activity, "gamedreamerGetBindData");
        GDToast.debugToast(activity, "gamedreamerGetBindData");

        // With no user logged in the method returns without calling bindDataListener, so the game
        // gets no callback at all.
        GDInfoUser userInfo = GDLib.getInstance().getUserInfo(activity);
        if (null == userInfo || userInfo.getUserid().isEmpty()) {
            Log.e(TAG, "gamedreamerGetBindData: user info null，please call this after user login.");
            return;
        }

        String userId = userInfo.getUserid();
        int loginType = userInfo.getLoginType();
        // The site code comes from the platform-level GDUtil, not this package's GDUtil, and names
        // the third-party channel the user logged in with.
        String siteCode = com.gd.platform.util.GDUtil.getSiteCode(userInfo.getThirdType());
        List<String> bindList = new ArrayList<>();
        List<String> unbindList = new ArrayList<>();

        // 渠道列表
        String configChannels = GDLib.getInstance().getConfigSP(activity).getLoginType();
        // The split does no trimming, so config entries must be exact names such as "fb" or
        // "google".
        String[] enabledChannels = configChannels.split(",");
        List<String> channelList = new ArrayList<>(Arrays.asList(enabledChannels));
        // account渠道轉換為手機與郵箱
        if (channelList.contains("account")) {
            channelList.remove("account");
            channelList.add("phone");
            channelList.add("email");
        }

        GDBindingUserRecord bindingUserRecord = GDAppInfo.getInstance().getUserBindingAccount(activity,
                userId);
        // With no binding record, every enabled channel except "tourist" starts as unbound, and
        // only the login method itself moves to bound: site code for type 1, email for 3, phone
        // for 4.
        if (null == bindingUserRecord) {
            unbindList.addAll(channelList);
            unbindList.remove("tourist");
            switch (loginType) {
                case 1:
                    bindList.add(siteCode);
                    unbindList.remove(siteCode);
                    break;
                case 3:
                    bindList.add("email");
                    unbindList.remove("email");
                    break;
                case 4:
                    bindList.add("phone");
                    unbindList.remove("phone");
                    break;
                default:
                    break;
            }

            // The listener is called on this path and the method returns before the per-channel
            // loop.
            bindDataListener.onResult(bindList, unbindList);
            return;
        }

        // 遍歷
        for (String channel : channelList) {
            // A channel counts as bound when its stored name is non-empty; channels without a case
            // here, such as "tourist" or "whatsapp", land in neither list.
            switch (channel) {
                case "line":
                    if (isStringNullable(bindingUserRecord.getUserLineName())) {
                        bindList.add("line");
                    } else {
                        unbindList.add("line");
                    }
                    break;
                case "fb":
                    if (isStringNullable(bindingUserRecord.getUserFacebookName())) {
                        bindList.add("fb");
                    } else {
                        unbindList.add("fb");
                    }
                    break;
                case "google":
                    if (isStringNullable(bindingUserRecord.getUserGoogleName())) {
                        bindList.add("google");
                    } else {
                        unbindList.add("google");
                    }
                    break;
                case "twitter":
                    if (isStringNullable(bindingUserRecord.getUserTwitterName())) {
                        bindList.add("twitter");
                    } else {
                        unbindList.add("twitter");
                    }
                    break;
                case "apple":
                    if (isStringNullable(bindingUserRecord.getUserAppleName())) {
                        bindList.add("apple");
                    } else {
                        unbindList.add("apple");
                    }
                    break;
                case "phone":
                    if (isStringNullable(bindingUserRecord.getUserPhoneName())) {
                        bindList.add("phone");
                    } else {
                        unbindList.add("phone");
                    }
                    break;
                case "email":
                    if (isStringNullable(bindingUserRecord.getUserEmailName())) {
                        bindList.add("email");
                    } else {
                        unbindList.add("email");
                    }
                    break;
            }
        }

        // A third-party login always counts as bound, e.g. a google login whose record has no
        // google name still ends with "google" in bindList and out of unbindList.
        if (loginType == 1) {
            if (!bindList.contains(siteCode)) {
                bindList.add(siteCode);
                unbindList.remove(siteCode);
            }
        }

        GDDebug.debug(activity,
                String.format("绑定渠道：%s\n未绑定渠道：%s", bindList, unbindList));

        bindDataListener.onResult(bindList, unbindList);
    }

    /**
     * 游戏方獲取设定值
     */
    public static void gamedreamerGetAdsSetting(Context activity,
                                                GamedreamerGetAdsSettingListener settingListener) {
        Log.i(TAG, "gamedreamerGetAdsSetting() called with: activity = [" + activity + "]");
        if (activity == null) {
            return;
        }
        boolean isChild, isShare;
        // When "gd_ads_tips" is "0", no stored settings are read and the game always gets
        // isChild=false, isShare=true.
        if (ResLoader.getString(activity, "gd_ads_tips").equals("0")) {
            isChild = false;
            isShare = true;
        } else {
            GDAdsSettings adsSettings = new GDGetAdsSettingSP(activity).getSettings();
            isChild = adsSettings.isChild;
            isShare = adsSettings.isShare;
        }

        // The listener is called synchronously in both branches, with no null check on it.
        settingListener.onResult(isChild, isShare);
    }

    /**
     * 需要时显示广告设置提示，完成后在completion告知游戏方
     */
    public static void gamedreamerAdsTipWithCompletion(Context activity,
                                                       GamedreamerAdsTipWithCompletionListener completionListener) {
        Log.i(TAG,
                "gamedreamerAdsTipWithCompletion() called with: activity = [" + activity + "]");
        if (activity == null) {
            return;
        }

        // Checks run in order and each branch ends in exactly one onCallBack: tips disabled, tip
        // not to be shown, settings already shown, otherwise the dialog.
        if (ResLoader.getString(activity, "gd_ads_tips").equals("0")) {
            GDToast.debugToast(activity, "gd_ads_tips = 0");
            completionListener.onCallBack();
        } else if (!new GDGetAdsSettingSP(activity).getIsShowTip()) {
            GDToast.debugToast(activity, "get is show tip return false");
            completionListener.onCallBack();
        } else if (new GDGetAdsSettingSP(activity).getSettings().isShow) {
            GDToast.debugToast(activity, "ads was showed.");
            completionListener.onCallBack();
        } else {
            GDAdsSettingDialog adsSettingDialog = new GDAdsSettingDialog(activity
                    , (isChild, isShare) -> {
                GDToast.debugToast(activity, isChild + "," + isShare);
                // Saving with isShow=true means the next call takes the "ads was showed." branch
                // instead of reopening the dialog.
                new GDGetAdsSettingSP(activity).saveAdsSettings(
                        new GDAdsSettings(isChild, isShare, true));

                // In the dialog path the game is notified only after the user's choice has been
                // saved.
                completionListener.onCallBack();
            });
            adsSettingDialog.show();
        }
    }

    /**
     * 请求通知权限，回调给游戏方是否授权
     */
    public static void gamedreamerNotificationPermissionRequest(Context activity,
                                                                GDNotificationPermissionRequestListener permissionListener) {
        Log.i(TAG,
                "gamedreamerNotificationPermissionRequest() called with: activity = [" + activity + "]");
        if (activity == null) {
            return;
        }

        GDDebug.debug(activity, "gamedreamerNotificationPermissionRequest");
        GDToast.debugToast(activity, "gamedreamerNotificationPermissionRequest");

        // The call is recorded in the debug preferences before the version check, so it is logged
        // on every Android version.
        GDDebugSharedPreferences gdSp = new GDDebugSharedPreferences(activity);
        gdSp.addRequiredMethod(GDDebugSharedPreferences.GD_NOTIFICATION_PERMISSION,
                GDDebugSharedPreferences.GD_NOTIFICATION_PERMISSION_EXPLAIN, null);

        // Android 13
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            GDController.getInstance().setGDNotificationPermissionRequestListener(permissionListener);
            GdNotificationPermissionRequestActivity.launch(activity);
        } else {
            permissionListener.onGranted();
        }
    }

    /**
     * 添加本地推送任务
     */
    public static void gamedreamerAddLocalNotification(Context context,
                                                       GDNotificationInfo notificationInfo,
                                                       GDAddLocalNotificationListener addNotificationListener) {
        // Unlike most methods here there is no null-context check; only a null notificationInfo is
        // handled before the context is used.
        Log.i(TAG, "gamedreamerAddLocalNotification() called with: context = ["
                + context + "]" + ",info = [" + notificationInfo + "]");

        if (notificationInfo == null) {
            Log.e(TAG, "gamedreamerAddLocalNotification: info is null");
            // A null info is reported as a failure with null as the info argument; the later
            // failures pass the info back.
            addNotificationListener.onResult(false, "Notification info is null", null);
            return;
        }

        GDDebugSharedPreferences gdSp = new GDDebugSharedPreferences(context);
        gdSp.addRequiredMethod("gamedreamerAddLocalNotification",
                GDDebugSharedPreferences.GD_NOTIFICATION_PERMISSION_EXPLAIN,
                String.format("{info：%s}", notificationInfo));

        notificationInfo.getNotifyId();
        String title = notificationInfo.getTitle();
        String content = notificationInfo.getContent();
        long triggerTimeMillis = notificationInfo.getTriggerTimeMillis();
        boolean isRepeating = notificationInfo.isRepeating();
        GDRepeatType repeatType = notificationInfo.getRepeatType();

        // 驗證標題和內容
        if (title == null || title.trim().isEmpty()) {
            Log.e(TAG, "GDNotificationInfo Title cannot be null or empty");
            addNotificationListener.onResult(false, "Notification title is null or empty", notificationInfo);
        } else if (content == null || content.trim().isEmpty()) {
            Log.e(TAG, "GDNotificationInfo Content cannot be null or empty");
            addNotificationListener.onResult(false, "Notification content is null or empty", notificationInfo);
        } else if (triggerTimeMillis > System.currentTimeMillis() || isRepeating) {
            // 非重复通知的重复类型设为NONE
            notificationInfo.setRepeatType(isRepeating ? repeatType : GDRepeatType.NONE);
            // 調用添加通知方法
            Result result = LocalNotificationSdk.getManager().addNotification(notificationInfo);
            // The add path is reached when the trigger is in the future or the notification
            // repeats, e.g. a trigger 1000 ms in the past is accepted only when isRepeating is
            // true; non-repeating entries have their repeat type forced to NONE first.
            addNotificationListener.onResult(result.isSuccess, result.msg, notificationInfo);

            Map<String, Object> eventMap = getAddLocalNotiEventMap(context, result);
            // The add event goes to the two-argument handlerAD with no activity, and only on the
            // add path; validation failures send no event.
            GDController.getInstance().handlerAD(20, eventMap);

        } else {
            Log.e(TAG, "Trigger time is in the past for non-repeating notification");
            addNotificationListener.onResult(false, "Trigger time is in the past for non-repeating notification", notificationInfo);
        }
    }

    // 添加本地推送，事件打点
    private static Map<String, Object> getAddLocalNotiEventMap(Context context, Result result) {
        // Builds the add-notification event: context, event type, and a params map wrapped by
        // LogModel.toImeiMap under the key "imei".
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("context", context);
        eventMap.put("type", GDEventTypeNum.GD_EVENT_TYPE_ADD_LOCAL_NOTI);

        HashMap<String, Object> paramsMap = new HashMap<>();
        // state is 1 on success and 0 on failure; the error text is included only on failure, and
        // the id is read from the info carried in the result.
        paramsMap.put("state", result.isSuccess ? 1 : 0);
        paramsMap.put("notiID", result.info.getNotifyId());
        if (!result.isSuccess) {
            paramsMap.put("error", result.msg);
        }

        eventMap.put("imei", LogModel.toImeiMap(paramsMap));
        return eventMap;
    }

    //取消本地推送
    public static void gamedreamerCancelLocalNotification(Context context, int notifyId,
                                                          GDCancelLocalNotificationListener cancelNotificationListener) {
        Log.i(TAG, "gamedreamerCancelLocalNotification() called with: notifyId = [" + notifyId + "]");
        if (context == null) {
            return;
        }

        // The cancel event is sent before the id is validated, so invalid ids are recorded too.
        Map<String, Object> eventMap = getCancelLocalNotiEventMap(context, notifyId);
        // 打點
        GDController.getInstance().handlerAD(20, eventMap);

        // 檢查 notifyId 是否有效
        if (notifyId <= 0) {
            // Ids of zero or less, e.g. 0 or -5, are rejected without reaching the notification
            // manager.
            Log.e(TAG, "gamedreamerCancelLocalNotification: notifyId is invalid");
            cancelNotificationListener.onResult(false, "notifyId is invalid", notifyId);
            return;
        }

        // 調用取消通知的方法
        Result result = LocalNotificationSdk.getManager().cancelNotification(notifyId);

        // 通知取消結果
        cancelNotificationListener.onResult(result.isSuccess, result.msg, notifyId);
    }

    // 取消本地推送，事件打点
    private static Map<String, Object> getCancelLocalNotiEventMap(Context context, int notifyId) {
        // Mirrors the add-event builder but carries only the notification id, with no state or
        // error.
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("context", context);
        eventMap.put("type", GDEventTypeNum.GD_EVENT_TYPE_CANCEL_LOCAL_NOTI);

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("notiID", notifyId);

        eventMap.put("imei", LogModel.toImeiMap(paramsMap));
        return eventMap;
    }

    // 获取已添加的本地推送
    public static List<GDNotificationInfo> gamedreamerGetLocalNotificationsList() {
        // Returns whatever the manager holds; there is no context check or debug logging on this
        // path.
        return LocalNotificationSdk.getManager().getAllNotifications();
    }


    /*
     * 事件参数验证
     *
     *  1. activity为空时返回false。
     *  2. eventType为特殊事件时，记录后返回false。
     *  3. 正则匹配效验eventType，不符合时返回false；过长时输出警告。
     */
    private static boolean validateAndProcessEvent(Activity activity, String eventType, Map<String, Object> mapEvent) {
        // A null activity fails validation before anything is logged.
        if (activity == null) {
            return false;
        }

        // A null eventType is still logged here and then throws at the first equals in
        // isSpecialEventType.
        GDDebug.debug(activity, "gamedreamerEvent,eventType={" + eventType + "}");

        // Names on the reserved list are recorded in the debug preferences and dropped, so the
        // game cannot send them through the public event methods.
        if (isSpecialEventType(eventType)) {
            GDDebugSharedPreferences gdSp = new GDDebugSharedPreferences(activity);
            gdSp.addRequiredMethod(GDDebugSharedPreferences.GD_EVENT,
                    GDDebugSharedPreferences.GD_EVENT_EXPLAIN,
                    "{event:" + eventType + "}");
            return false;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("eventType", eventType);
        if (mapEvent != null) {
            paramsMap.put("mapEvent", mapEvent.toString());
        }
        GDToast.debugToast(activity, "gamedreamerEvent", paramsMap);

        // Allows only CJK ideographs, ASCII letters, digits and underscores, with at least one
        // character: "level_up" and "關卡1" pass, while "level-up", "a b" and "" fail.
        boolean isStringEnAndAndSymbols = GDUtil.patternMatches("^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$", eventType);
        // A name made only of underscores, such as "___", passes the first pattern but is rejected
        // here.
        boolean isStringUnderLine = GDUtil.patternMatches("^[_]+$", eventType);
        if (!isStringEnAndAndSymbols || isStringUnderLine) {
            Log.e(TAG, String.format("錯誤，調用gamedreamerEvent接口，eventType值：\n{%s}\n不符合規則要求。", eventType));
            return false;
        }

        // eventType過長時僅警告
        if (eventType.length() > 40) {
            Log.w(TAG, String.format("警告，調用gamedreamerEvent接口，eventType值：\n{%s}\n過長。", eventType));
        }

        return true;
    }

    private static boolean isSpecialEventType(String eventType) {
        // Exact, case-sensitive comparison, so "Start_Game" is not treated as reserved even though
        // "start_game" is.
        return eventType.equals("gd_first_open") ||
                eventType.equals("open_sdk_startview") ||
                eventType.equals("sdk_startview_finish") ||
                eventType.equals("show_sdk_loginview") ||
                eventType.equals("sdk_start_login") ||
                eventType.equals("af_login") ||
                eventType.equals("start_game") ||
                eventType.equals("click_login") ||
                eventType.equals("create_role") ||
                eventType.equals("save_role") ||
                eventType.equals("af_purchase") ||
                eventType.equals("share") || eventType.equals("gd_child_reg_phone")
                || eventType.equals("gd_child_reg_email");

    }

    /*
     * 创建事件Map
     *
     * 参数:
     *  - Activity activity: 引入AD组件的Activity。
     *  - String event: 事件的类型。
     *  - Map<String, Object> mapEvent: 事件的属性，是一个键值对集合。
     *
     * 返回值:
     *  - Map<String, Object>: 事件的完整数据集合，包括事件类型和事件属性。
     *
     * 业务逻辑:
     *  1. 建立一个新的Map对象。
     *  2. 使用"activity"键存储Activity对象。
     *  3. 使用"event"键存储事件类型。
     *  4. 使用"mapEvent"键存储事件属性。
     *
     * 注意:
     *  - 此方法不对业务规则进行验证，它只负责数据的组织和打包。
     *  - 输入的mapEvent是可选的，如果没有额外属性，这个参数可以为null。
     */
    private static Map<String, Object> createEventMap(Activity activity, String event, Map<String, Object> mapEvent) {
        // The caller's event map is stored by reference, so changes the caller makes afterwards
        // are visible in the dispatched map.
        Map<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        map.put("event", event);
        if (null != mapEvent) {
            map.put("mapEvent", mapEvent);
        }
        return map;
    }

    /**
     * 字符串不为null且不为空时返回true
     *
     * @param str string need compare
     * @return Boolean
     */
    private static boolean isStringNullable(String str) {
        // Whitespace counts as content: null and "" give false, while " " gives true.
        if (str != null) {
            return !str.isEmpty();
        }

        return false;
    }

    private static void launchCheckUserServerActivity(Context context, HashMap<String, String> csArg) {
        // 标记检测服务器调用中
        GDApiCallUtil.getInstance().isCheckServerCall = true;

        // The context and then the server code are recorded before launch; sServerCode becomes
        // csArg.get("serverCode"), so a map without that key resets it to null and later
        // invitation calls throw.
        GDController.getInstance().setCurrentContext(context);
        // 记录当前服务器代码
        sServerCode = csArg.get("serverCode");
        launchActivity(context, GdCheckUserServerActivity.class, csArg);

    }

    /**
     * Every launch helper casts the context to Activity to turn off the transition animation, so
     * callers must pass an Activity; this overload stores the map as a Serializable in a Bundle
     * under "PROXY_INTENT_DATA".
     */
    private static void launchActivity(Context context, Class<?> cls, HashMap<String, String> dataMap) {
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", dataMap);
        intent.putExtras(bundle);

        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Same key as the other helpers but a String[] value, so the receiving activity must read the
     * extra with the matching type.
     */
    private static void launchActivity(Context context, Class<?> cls, String[] dataArr) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("PROXY_INTENT_DATA", dataArr);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Used for content serialised to JSON; the key is again "PROXY_INTENT_DATA", this time holding
     * a String.
     */
    private static void launchActivity(Context context, Class<?> cls, String jsonStr) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("PROXY_INTENT_DATA", jsonStr);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Launches with no extras; the target relies entirely on state held by GDController or the
     * static fields.
     */
    private static void launchActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * 建议在每个activity的onStart()中调用
     */
    public static void onStart(Activity activity) {
        // Each lifecycle hook forwards a distinct code (1 to 5 in onStart to onDestroy order) with
        // no event map; none of them checks the activity for null.
        GDController.getInstance().handlerAD(activity, 1, null);
    }

    /**
     * 建议在每个activity的onResume()中调用
     */
    public static void onResume(Activity activity) {
        GDController.getInstance().handlerAD(activity, 2, null);
    }

    /**
     * 建议在每个activity的onPause()中调用
     */
    public static void onPause(Activity activity) {
        GDController.getInstance().handlerAD(activity, 3, null);
    }

    /**
     * 建议在每个activity的onStop()中调用
     */
    public static void onStop(Activity activity) {
        GDController.getInstance().handlerAD(activity, 4, null);

    }

    /**
     * 建议在每个activity的onDestroy()中调用
     */
    public static void onDestroy(Activity activity) {
        GDController.getInstance().handlerAD(activity, 5, null);
    }

    /**
     * 建议在每个activity的onBackPressed()中调用
     */
    public static boolean onBackPressed() {
        // Always returns true and does nothing else.
        return true;
    }
}
