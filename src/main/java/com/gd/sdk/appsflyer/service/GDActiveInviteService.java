/*
 * Runs invite-activity requests on an IntentService worker thread. The two static starters queue
 * an intent, onHandleIntent dispatches it by action, and each handler reads the CacheBean map from
 * GDAFActiveInviteSharedPreferences and sends requests through a GDAppsFlyerAction that reports
 * back to update as an Observer. A successful callback marks matching beans isCallback. Reward
 * requests cover only beans already called back but not yet rewarded, and their outcome marks
 * isReward and reports true or false to GDSDK.sInvitationRewardsListener. Every reward outcome
 * also clears GDApiCallUtil's isInvitationRewardsCall flag so later operations are open again.
 */
package com.gd.sdk.appsflyer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gd.gdcore.core.GData;
import com.gd.gdlib.util.GDDebug;
import com.gd.sdk.GDSDK;
import com.gd.sdk.action.GDAppsFlyerAction;
import com.gd.sdk.appsflyer.Util;
import com.gd.sdk.appsflyer.dto.CacheBean;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;
import com.gd.sdk.util.GDApiCallUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 处理在相应时机处理推荐活动
 */
public class GDActiveInviteService extends IntentService implements Observer {

    //动作：回调
    private static final String ACTION_CALLBACK = "com.gd.sdk.appsflyer.service.action.CALLBACK";
    //动作：领取奖励
    private static final String ACTION_REWARD = "com.gd.sdk.appsflyer.service.action.REWARD";
    //参数：服务器代码
    private static final String EXTRA_PARAM1 = "com.gd.sdk.appsflyer.service.extra.PARAM1";
    /**
     * Log tag used only for the joined activity ids in handleActionReward.
     */
    private static final String TAG = "GDSDK_AppsFlyer";

    /**
     * 开始动作：回调
     *
     * @param context 应用上下文
     */
    public static void startActionCallBack(Context context) {
        Intent intent = new Intent(context, GDActiveInviteService.class);
        intent.setAction(ACTION_CALLBACK);
        context.startService(intent);
    }

    /**
     * 开始动作：领取奖励
     *
     * @param context    应用上下文
     * @param serverCode 服务器代码
     */
    public static void startActionReward(Context context, String serverCode) {
        Intent intent = new Intent(context, GDActiveInviteService.class);
        intent.putExtra(EXTRA_PARAM1, serverCode);
        intent.setAction(ACTION_REWARD);
        context.startService(intent);
    }

    /**
     * IntentService uses this name for its worker thread.
     */
    public GDActiveInviteService() {
        super("GDActiveInviteRewardService");
    }

    /**
     * 分发事件
     *
     * @param intent 传过来的Intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and unknown actions are ignored, with no listener call.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CALLBACK.equals(action)) {
                handleActionCallBack();
            } else if (ACTION_REWARD.equals(action)) {
                // serverCode is null if the extra was not set; it is passed on unchanged.
                final String serverCode = intent.getStringExtra(EXTRA_PARAM1);
                handleActionReward(serverCode);
            }
        }
    }

    /**
     * 处理回调动作
     */
    private void handleActionCallBack() {
        GDAFActiveInviteSharedPreferences gdafActiveInviteSharedPreferences = new GDAFActiveInviteSharedPreferences(this);
        HashMap<String, CacheBean> cacheMap = gdafActiveInviteSharedPreferences.getCacheMap();
        GDAppsFlyerAction gdAppsFlyerAction = new GDAppsFlyerAction(this);
        // Registering this service as observer routes every response from this action to update.
        gdAppsFlyerAction.addObserver(this);
        for (String key : cacheMap.keySet()) {
            CacheBean cacheBean = cacheMap.get(key);
            GDDebug.debug(this, "CallBack:cacheBean = {" + ((cacheBean != null) ? cacheBean.toString() : "null!") + "}");
            // Skips null entries and beans already called back, so a repeated run resends only
            // pending callbacks, one request per bean.
            if (cacheBean != null && !cacheBean.isCallback) {
                gdAppsFlyerAction.activeInviteCallBack(cacheBean.mCallbackBean);
            }
        }
    }

    /**
     * 处理领取奖励动作
     *
     * @param serverCode 服务器代码
     */
    private void handleActionReward(String serverCode) {
        GDAFActiveInviteSharedPreferences gdafActiveInviteSharedPreferences = new GDAFActiveInviteSharedPreferences(this);
        HashMap<String, CacheBean> cacheMap = gdafActiveInviteSharedPreferences.getCacheMap();
        GDAppsFlyerAction gdAppsFlyerAction = new GDAppsFlyerAction(this);
        gdAppsFlyerAction.addObserver(this);
        StringBuilder ids = new StringBuilder();
        for (String key : cacheMap.keySet()) {
            CacheBean cacheBean = cacheMap.get(key);
            GDDebug.debug(this, "Reward:cacheBean = {" + ((cacheBean != null) ? cacheBean.toString() : "null!") + "}");
            // Only beans whose callback succeeded and whose reward is not yet marked take part.
            if (cacheBean != null && cacheBean.isCallback && !cacheBean.isReward) {
                // A missing per-bean reward bean is built and saved once; the request itself uses
                // the combined bean built below.
                if (cacheBean.mRewardBean == null) {
                    //构建奖励参数
                    cacheBean.mRewardBean = Util.buildRewardBean(cacheBean.mCallbackBean.activityid, serverCode, this);
                    gdafActiveInviteSharedPreferences.saveCacheBeanToMap(cacheBean);
                }
                // Ids are joined with a trailing comma, e.g. "a1,a2,".
                ids.append(cacheBean.mCallbackBean.activityid).append(",");
            }
        }
        // No eligible bean: failure is reported at once and no request is sent.
        if (ids.toString().equals("")) {
            onFailureCallBack();
        } else {
            // Drops the trailing comma, so "a1,a2," becomes "a1,a2"; onHttpSuccess splits the
            // reply the same way.
            String activityId = ids.substring(0, ids.length() - 1);
            Log.d(TAG, "handleActionReward: activityIds= {" + activityId + "}");
            gdAppsFlyerAction.activeInviteReward(Util.buildRewardBean(activityId, serverCode, this));
        }
    }

    /**
     * 处理HTTP请求成功动作
     *
     * @param requestType 请求动作
     * @param gData       请求结果数据类
     */
    private void onHttpSuccess(int requestType, GData gData) {
        // The code is read and cast before the request type is checked, so every success response
        // needs an integer "code".
        int code = (int) gData.getData().get("code");
        //2：回调请求
        if (requestType == 2) {
            // Request type 2 is the callback; only code 1000 marks beans, and other codes change
            // nothing.
            if (code == 1000) {
                Map<String, Object> data = gData.getData();
                String activityId = (String) data.get("activity_id");
                GDAFActiveInviteSharedPreferences gdafActiveInviteSharedPreferences = new GDAFActiveInviteSharedPreferences(this);
                HashMap<String, CacheBean> cacheMap = gdafActiveInviteSharedPreferences.getCacheMap();
                for (String key : cacheMap.keySet()) {
                    // Every bean whose callback activityid matches activity_id is flagged and
                    // saved separately; mCallbackBean must be non-null.
                    CacheBean cacheBean = cacheMap.get(key);
                    //判断id是否相同
                    if (cacheBean.mCallbackBean.activityid.equals(activityId)) {
                        //标记为已回调，并保存到SharedPreferences
                        cacheBean.isCallback = true;
                        gdafActiveInviteSharedPreferences.saveCacheBeanToMap(cacheBean);
                    }
                }
            }
        //3：领取奖励请求
        } else if (requestType == 3) {
            if (code == 1000) {
                Map<String, Object> data = gData.getData();
                String activityId = (String) data.get("activity_id");
                // A success without activity_id is reported as failure.
                if (activityId == null) {
                    onFailureCallBack();
                    return;
                } else {
                    // "a1,a2" becomes ["a1","a2"], and each id is checked against every cached
                    // bean.
                    String[] activityIds = activityId.split(",");
                    GDAFActiveInviteSharedPreferences gdafActiveInviteSharedPreferences = new GDAFActiveInviteSharedPreferences(this);
                    HashMap<String, CacheBean> cacheMap = gdafActiveInviteSharedPreferences.getCacheMap();
                    for (String id : activityIds) {
                        for (String key : cacheMap.keySet()) {
                            CacheBean cacheBean = cacheMap.get(key);
                            //判断id是否相同
                            if (cacheBean.mCallbackBean.activityid.equals(id)) {
                                //标记为已奖励，并保存到SharedPreferences
                                cacheBean.isReward = true;
                                gdafActiveInviteSharedPreferences.saveCacheBeanToMap(cacheBean);
                            }
                        }
                    }
                }
                //将isInvitationRewardsCall改为false，开放后续操作
                GDApiCallUtil.getInstance().isInvitationRewardsCall = false;
                // The static listener must be set before a reward request is answered.
                GDSDK.sInvitationRewardsListener.onRewardResult(true);
            } else {
                onFailureCallBack();
            }
        }
    }

    /**
     * 处理HTTP请求错误动作
     *
     * @param requestType 请求动作
     * @param gData       请求结果数据类
     */
    private void onHttpError(int requestType, GData gData) {
        // Only reward errors are reported. A failed callback leaves isCallback false, so the next
        // startActionCallBack sends it again.
        if (requestType == 3) {
            onFailureCallBack();
        }
    }

    /**
     * 当前Service作为Observer观察GDAppsFlyerAction
     *
     * @param o   被观察者
     * @param arg 返回参数
     */
    @Override
    public void update(Observable o, Object arg) {
        // arg must be a GData; request type 2 is the callback and 3 the reward.
        GData gData = (GData) arg;
        if (gData.isSuccess()) {
            onHttpSuccess(gData.getRequestType(), gData);
        } else {
            onHttpError(gData.getRequestType(), gData);
        }
    }

    /**
     * 领取奖励失败回调
     */
    private void onFailureCallBack() {
        //将isInvitationRewardsCall改为false，开放后续操作
        GDApiCallUtil.getInstance().isInvitationRewardsCall = false;
        GDSDK.sInvitationRewardsListener.onRewardResult(false);
    }
}
