/*
 * Wraps LevelPlay rewarded video ads behind IDHADBase as one eager singleton. initAD starts
 * LevelPlay with the app key from CacheManager. On init success it creates one rewarded ad object
 * bound to rewardedAdListener. couldPlayAd then loads an ad, and playAd shows it once it is ready.
 * Results go to the latest callback with code 0 for init, 25 for load or readiness and 5 for
 * display or reward, and result 0 for success or 1 for failure. The adLoading, rewarded and closed
 * flags are shared between these calls and listener events that arrive later.
 */
package com.dh.ad.channel.adIronSource;

import android.app.Activity;

import com.dh.ad.entities.IDHADBase;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.logsdk.log.Log;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

public class AdIronSource extends IDHADBase {

    private static final String TAG = "DHUnion#ironsource";

    public final static String IRONSOURCE_APPKEY = "ironsource_appkey";

    public final static String IRONSOURCE_REWARDVIDEO_PLACEMENTID = "ironsource_rewardvideo_placementid";

    /**
     * Created with the class; the private constructor leaves this as the only instance.
     */
    private static AdIronSource INSTANCE = new AdIronSource();

    /**
     * Replaced by each init, couldPlayAd and playAd call, so later listener events report to
     * whichever caller came last.
     */
    private IDHSDKCallback callback = null;

    private Activity activity = null;

    //判断是否正在加载广告
    private boolean adLoading = false;
    /**
     * Set only in onInitSuccess; until then canPlay rejects every load and play request.
     */
    private boolean initSuccess = false;
    private LevelPlayRewardedAd rewardedAd = null;
    /**
     * True when the reward arrived before the close; onAdClosed uses it to report success instead
     * of a plain close.
     */
    private boolean rewarded = false;
    /**
     * Set by onAdClosed and cleared when an ad is shown. The network may send the reward after the
     * close, which onAdRewarded then reports itself.
     */
    private boolean closed = false;

    /**
     * A fixed string returned as is; it is not queried from the LevelPlay SDK.
     */
    public String sdkVersion() {
        return "9.4.0";
    }

    private AdIronSource() {

    }

    public static AdIronSource getInstance() {
        return INSTANCE;
    }

    @Override
    public void setmCallback(IDHSDKCallback mCallback) {
        this.callback = mCallback;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initAD(activity);
    }

    /**
     * With no callback set, the result is dropped without error.
     */
    private void notifyCallback(int key, int result, String msg) {
        if (callback != null) {
            callback.onDHSDKResult(key, result, msg);
        }
    }


    /**
     * 创建激励广告并设置监听
     */
    private void loadRewardedAd() {
        // The guard keeps a single ad object, so a repeated init success reuses the one already
        // bound to the listener.
        if (rewardedAd != null) {
            //已经创建过了
            return;
        }
        String unitId = CacheManager.getString(IRONSOURCE_REWARDVIDEO_PLACEMENTID);
        Log.d(TAG, "initAD,unitId:" + unitId);
        rewardedAd = new LevelPlayRewardedAd(unitId);
        rewardedAd.setListener(rewardedAdListener);
    }

    @Override
    public void initAD(Activity activity) {
        this.activity = activity;
        String isEng = CacheManager.getString("dh_eng");
        // When "dh_eng" is "true", test-suite metadata is set before init, and onInitSuccess later
        // opens the test suite on this activity.
        if ("true".equals(isEng)) {
            LevelPlay.setMetaData("is_test_suite", "enable");
        }

        String appkey = CacheManager.getString(IRONSOURCE_APPKEY);

        Log.d(TAG, "initAD,appkey:" + appkey);

        LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(appkey)
                .build();

        // These callbacks can run after initAD returns, and they use the isEng and activity values
        // captured from this call.
        LevelPlayInitListener initListener = new LevelPlayInitListener() {
            @Override
            public void onInitFailed(LevelPlayInitError error) {
                Log.e(TAG, "init fail:" + error.getErrorMessage());
                notifyCallback(0, 1, error.getErrorMessage());
            }

            @Override
            public void onInitSuccess(LevelPlayConfiguration configuration) {

                initSuccess = true;
                loadRewardedAd();
                Log.d(TAG, "init success");

                notifyCallback(0, 0, "success");

                // 判断是测试环境包，可以拉起测试界面
                if ("true".equals(isEng)) {
                    Log.d(TAG, "测试环境包，可以拉起测试界面");
                    LevelPlay.launchTestSuite(activity);
                }
            }
        };
        LevelPlay.init(activity, initRequest, initListener);
        // Runs right after init is requested, without waiting for onInitSuccess.
        LevelPlay.validateIntegration(activity);

    }


    @Override
    public void couldPlayAd(Activity activity, String placementID, int type, IDHSDKCallback mCallback) {
        this.activity = activity;
        this.callback = mCallback;
        Log.d(TAG, "couldPlayAd");
        // canPlay has already sent the failure notice when it returns false.
        if (!canPlay()) {
            return;
        } else {
            // The flag is set before loadAd, so a second request before onAdLoaded or
            // onAdLoadFailed gets "ad is loading,please wait".
            adLoading = true;
            rewardedAd.loadAd();
        }
    }

    /**
     * Checks run in order: first init state, then an ongoing load. Each refusal reports code 25
     * with result 1.
     */
    private boolean canPlay() {
        if (!initSuccess || rewardedAd == null) {
            notifyCallback(25, 1, "ad not init success");
            return false;
        }
        if (adLoading) {
            notifyCallback(25, 1, "ad is loading,please wait");
            return false;
        }
        return true;
    }

    private LevelPlayRewardedAdListener rewardedAdListener = new LevelPlayRewardedAdListener() {
        @Override
        public void onAdLoaded(LevelPlayAdInfo adInfo) {
            Log.d(TAG, "onAdLoaded");
            // Clearing the flag lets the next couldPlayAd or playAd pass canPlay.
            adLoading = false;
            notifyCallback(25, 0, "ad ready");
        }

        @Override
        public void onAdLoadFailed(LevelPlayAdError error) {
            Log.e(TAG, "onAdLoadFailed," + error.getErrorMessage());
            adLoading = false;
            notifyCallback(25, 1, "ad load fail:" + error.getErrorMessage());
        }

        @Override
        public void onAdDisplayed(LevelPlayAdInfo adInfo) {
            Log.d(TAG, "onAdDisplayed");
        }

        @Override
        public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
            Log.d(TAG, "onAdDisplayFailed");
            notifyCallback(5, 1, "ad display fail:" + error.getErrorMessage());
        }

        @Override
        public void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo) {
            Log.d(TAG, "onAdRewarded");
            // Trace: if the reward comes before the close, closed is still false from playAd, so
            // only the flag is set and onAdClosed reports success. If it comes after the close,
            // closed is true and the success is reported here.
            rewarded = true;
            if (closed) {
                notifyCallback(5, 0, "ad reward");
                rewarded = false;
            }
        }

        @Override
        public void onAdClicked(LevelPlayAdInfo adInfo) {
            Log.d(TAG, "onAdClicked");
        }

        @Override
        public void onAdClosed(LevelPlayAdInfo adInfo) {
            Log.d(TAG, "onAdClosed");
            // When the reward comes late, the caller first gets "ad close" with result 1 here and
            // then "ad reward" with result 0 from onAdRewarded.
            if (rewarded) {
                notifyCallback(5, 0, "ad reward");
            } else {
                notifyCallback(5, 1, "ad close");
            }
            rewarded = false;
            // closed stays true until playAd shows the next ad.
            closed = true;

        }

        @Override
        public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
            Log.d(TAG, "onAdInfoChanged");
        }
    };

    @Override
    public void playAd(Activity activity, String unitId, int type, IDHSDKCallback mCallback) {
        this.activity = activity;
        this.callback = mCallback;
        if (!canPlay()) {
            return;
        } else {
            // playAd never loads; couldPlayAd must have loaded an ad first, otherwise the caller
            // gets "not ready" with code 25.
            if (rewardedAd.isAdReady()) {
                // Reset before showing, so a reward during this showing waits for onAdClosed to be
                // reported.
                closed = false;
                rewardedAd.showAd(activity);
            } else {
                notifyCallback(25, 1, "not ready");
            }
        }
    }
}
