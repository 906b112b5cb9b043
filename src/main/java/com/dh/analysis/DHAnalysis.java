/*
 * Singleton analytics front that picks an AnalysisChannel by the "dh_analysisName" config value
 * and forwards events and lifecycle calls to it. Each public entry first runs initChannel, which
 * rereads config and creates the channel on first success. Calls made before config is ready are
 * dropped. init also starts the dianhun collector and, when "use_firebase" is set, a firebase
 * channel. trackEvent routes by the map's "track_platform" value: dianhun and log go straight to
 * their singletons, a comma list fans out to factory-made channels, and all other events go to the
 * configured channel.
 */
package com.dh.analysis;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dh.analysis.factory.AnalysisChannelFactory;
import com.dh.analysis.channel.dianhun.DHAnalysis2dianhun;
import com.dh.analysis.channel.log.DHAnalysis2log;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.manager.PluginsManager;
import com.dh.plugin.StackPrintUtils;
import com.dh.plugin.base.analysis.DHBaseAnalysis;
import com.dh.plugin.PluginUtils;

import java.util.Map;

public class DHAnalysis extends DHBaseAnalysis {
    private static DHAnalysis INSTANCE = new DHAnalysis();

    private AnalysisChannel analysisChannel = null;
    /**
     * Static and overwritten from config by every initChannel call; loadChannel compares the
     * channel's class name against it.
     */
    private static String channelName = "";

    private DHAnalysis() {

    }

    public static DHAnalysis getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false when config is not initialized or the name is empty ("init params fail"), or
     * when no matching channel loads ("operation fail"). A non-null callback gets code 0, result 1
     * in both cases.
     */
    private boolean initChannel(Context context, IDHSDKCallback callback) {
        DHFramework.DHConfig config = DHFramework.getInstance().getConf(context);
        channelName = config.DATA.getString("dh_analysisName");
        boolean is_ok = isConfigValid(config, channelName);
        if (!is_ok) {
            if (callback != null) {
                //未初始化
                callback.onDHSDKResult(0, 1, "init params fail");
            }
            return false;
        }
        boolean openResult = loadChannel(channelName);
        if (!openResult) {
            if (callback != null) {
                callback.onDHSDKResult(0, 1, "operation fail");
            }
            return false;
        }

        return true;
    }

    private boolean loadChannel(String channelName) {
        // The channel is created only once. If the config name later changes from A to B, the
        // existing A channel fails the check below and every call returns false.
        if (analysisChannel == null) {

            analysisChannel = AnalysisChannelFactory.create(channelName);
        }
        // The configured name must appear as a substring of the channel's fully qualified class
        // name; a null factory result also counts as failure.
        return analysisChannel != null && analysisChannel.getClass().getName().contains(channelName);
    }

    private boolean isConfigValid(DHFramework.DHConfig config, String channelName) {
        return config.isInit() && !DHTextUtils.isEmpty(channelName);
    }

    @Override
    public void init(final Activity activity, final IDHSDKCallback dhsdkCallback) {
        boolean canInit = initChannel(activity, dhsdkCallback);
        if (!canInit) {
            return;
        }

        //添加DH统一平台的数据采集
        DHAnalysis2dianhun.getInstance().init(activity,null);

        // The caller's callback goes only to the configured channel; the dianhun collector was
        // started with null.
        analysisChannel.init(activity, dhsdkCallback);

        // Firebase errors are caught and ignored, so they never change the outcome already
        // reported by the configured channel.
        try {
            DHFramework.DHConfig config = DHFramework.getInstance().getConf(activity);
            boolean use_firebase = config.DATA.getBoolean("use_firebase", false);
            if (use_firebase) {
                AnalysisChannel firebaseImply = AnalysisChannelFactory.create("firebase");
                if (firebaseImply != null) {
                    firebaseImply.init(activity, null);
                }
            }
        } catch (Exception e) {
        }


    }

    @Override
    public void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue) {
        // Everything after this uses the processed map, not the caller's eventValue.
        Map<String, Object> disMap = PluginUtils.processMap("TRACK_INFO", eventValue);
        StackPrintUtils.callFunc(null, new Object[]{activity, eventName, disMap});
        Log.d("trackEvent : " + eventName);

        // The value must be a String or absent; any other type throws ClassCastException at this
        // cast.
        String type = (String) disMap.get("track_platform");
        // The dianhun and log routes skip initChannel, so they still work before analytics config
        // is ready.
        if ("dianhun".equals(type)) {
            Log.d("dianhun trackEvent");
            DHAnalysis2dianhun.getInstance().trackEvent(activity, eventName, disMap);
            return;
        } else if ("log".equals(type)) {
            Log.d("log trackEvent");
            DHAnalysis2log.getInstance().trackEvent(activity, eventName, disMap);
            return;
        }

        //如果未初始化则初始化
        boolean canInit = initChannel(activity, null);
        if (!canInit) {//如果初始化不成功则直接取消点
            Log.e("Analysis not init");
            return;
        }

        //处理多个channel的情况
        //变量分析 类型
        if (channelName.equals("variable") && !TextUtils.isEmpty(type)) {
            Log.d("variable trackEvent");
            analysisChannel.trackEvent(activity, eventName, disMap);
            return;
        }
        //多类型点，按逗号分隔分发到各渠道
        if (!TextUtils.isEmpty(type)) {
            // Example: "a,b" splits into "a" and "b", and each name gets its own factory channel;
            // names the factory cannot create return null and are skipped.
            String[] types = null;
            if (!TextUtils.isEmpty(type)) {
                types = type.split(",");
            }
            if (types != null) {
                for (String s : types) {
                    AnalysisChannel analysisChannel = AnalysisChannelFactory.create(s);
                    if (analysisChannel != null) {
                        analysisChannel.trackEvent(activity, eventName, disMap);
                    }
                }
            } else {
                AnalysisChannel analysisChannel = AnalysisChannelFactory.create(type);
                if (analysisChannel != null) {
                    analysisChannel.trackEvent(activity, eventName, disMap);
                }
            }
        } else {
            // No platform given, so the configured channel receives the event.
            Log.d(analysisChannel.getClass().getSimpleName()+" trackEvent");
            analysisChannel.trackEvent(activity, eventName, disMap);
        }
    }

    @Override
    public void sendDeepLink(Activity activity) {
        boolean canInit = initChannel(activity, null);
        if (!canInit) {
            return;
        }
        Log.d("sendDeepLinkData");
        analysisChannel.sendDeepLink(activity);
    }


    @Override
    public void setUid(Activity activity, String customerUserId) {

        boolean canInit = initChannel(activity, null);
        if (!canInit) {
            return;
        }
        Log.d("setCustomerUserId : " + customerUserId);
        analysisChannel.setUid(activity, customerUserId);
    }

    /**
     * Does nothing, and the callback is never invoked.
     */
    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {

    }


    @Override
    public void onCreate(Activity activity) {

        boolean canInit = initChannel(activity, null);
        if (!canInit) {
            return;
        }

        // onCreate sends the deep link through the channel, the same call sendDeepLink makes.
        analysisChannel.sendDeepLink(activity);

    }

    @Override
    public void onResume(Activity activity) {
        boolean canInit = initChannel(activity, null);
        if (!canInit) {
            return;
        }
        analysisChannel.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {

        boolean canInit = initChannel(activity, null);
        if (!canInit) {
            return;
        }

        analysisChannel.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

        boolean canInit = initChannel(activity, null);
        if (!canInit) {
            return;
        }

        analysisChannel.onDestroy(activity);

    }

    @Override
    public void execExtended(Activity activity, String action, IDHSDKCallback callback) {
        // Extended actions are not handled here; PluginsManager dispatches them by name under
        // "DHAnalysis2".
        PluginsManager.dispatchDetailPlugin(activity, "DHAnalysis2", action, true, callback, null);

    }

    @Override
    public String sdkVersion() {
        // Returns "0" until loadChannel has created a channel.
        return analysisChannel != null ? analysisChannel.sdkVersion() : "0";
    }

    @Override
    public float pluginVersion() {

        return 2.45f;
    }
}
