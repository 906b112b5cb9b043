/*
 * Implements IDHPlugin by delegation: the getters return singletons or look a channel plug-in up
 * on each call, and init, exec and the lifecycle hooks forward to them. The platform plug-in gets
 * every lifecycle hook and activity results, and is skipped when absent. Analysis gets create,
 * resume, pause and destroy. The ad plug-in only gets init.
 */
package com.dh.plugin;

import android.app.Activity;
import android.content.Intent;

import com.dh.ad.entities.IDHADBase;
import com.dh.analysis.DHAnalysis;
import com.dh.callback.IDHSDKCallback;
import com.dh.faq.DHFaq;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.ConfigManager;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.analysis.DHBaseAnalysis;
import com.dh.push.DHPush;
import com.dh.share.DHShare;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DH layer: the platform channel (DHPlatform), the ad channel that dh_adChannelName names
 * (e.g. "IronSource": com.dh.ad.channel.adIronSource.AdIronSource), the analysis (DHAnalysis) and
 * the FAQ, share and push plug-ins (DHFaq, DHShare, DHPush).
 */
class DHUnionPlugin implements IDHPlugin {
    private static final String TAG = "DHUnion";

    /**
     * Ad and analysis init results stay in the layer: only the platform's init answers the game.
     */
    private static final IDHSDKCallback LOG_ONLY = new IDHSDKCallback() {
        @Override
        public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
            Log.d(TAG, "plug-in init " + requestCode + "/" + resultCode + ": " + resultData);
        }
    };

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        // Runs before the plug-in inits, so the settings the channel lookups read and the device
        // facts are in CacheManager first.
        ConfigManager.initActivity(activity);
        // Only this call gets the game's callback, so the game hears of init once, with request
        // code 0: from the platform plug-in, or from DHPlatform's report that it is missing.
        getPlatform().init(activity, callback);
        getAnalysis().init(activity, LOG_ONLY);
        IDHADBase ad = getAd();
        if (ad != null) {
            // With no ad channel the lookup gives null, and nothing is reported.
            ad.init(activity, LOG_ONLY);
        }
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        getPlatform().exit(activity, callback);
    }

    /**
     * A call for the push plug-in ("pluginType" push) reaches its execExtended by methodName. A call
     * for the platform plug-in ("pluginType" or "unionsdk_type" platform) reaches its execExtended
     * as {"event_type","jsonstring",..}: methodName and methodParam are renamed.
     */
    @Override
    public void exec(Activity activity, String json, IDHSDKCallback callback) {
        try {
            JSONObject call = new JSONObject(json);
            // pluginType wins. unionsdk_type is read only when pluginType is absent, and when both
            // are absent the type is empty and the call ends at the warning below.
            String type = call.optString("pluginType", call.optString("unionsdk_type"));
            if ("push".equals(type)) {
                // Only methodName reaches the push plug-in; methodParam and the rest of the call
                // are not passed on.
                getPush().execExtended(activity, call.optString("methodName"), callback);
                return;
            }
            IDHPlatformUnion platform = getPlatform().getChannel();
            // Calls of any other type, and platform calls when the build has no platform plug-in,
            // are only logged, and the callback is never answered.
            if (!"platform".equals(type) || platform == null) {
                Log.w(TAG, "no plug-in for " + json);
                return;
            }
            if (call.has("methodName")) {
                // Example: {"pluginType":"platform","methodName":"bind","methodParam":"{}"} gains
                // "event_type":"bind" and "jsonstring":"{}", and keeps its original keys; a
                // missing methodParam also gives "{}".
                call.put("event_type", call.getString("methodName"));
                call.put("jsonstring", call.optString("methodParam", "{}"));
            }
            platform.execExtended(activity, call.toString(), callback);
        } catch (JSONException e) {
            // A json that is not a JSON object ends here, is only logged, and the callback is not
            // answered.
            Log.e(TAG, "exec " + json + ": " + e);
        }
    }

    @Override
    public DHPlatform getPlatform() {
        return DHPlatform.getInstance();
    }

    @Override
    public IDHADBase getAd() {
        // Read on every call, so a changed dh_adChannelName takes effect at the next getAd.
        String name = CacheManager.getString("dh_adChannelName");
        return PluginFactory.getChannel("com.dh.ad.channel.ad" + name + ".Ad" + name, IDHADBase.class);
    }

    @Override
    public DHBaseAnalysis getAnalysis() {
        return DHAnalysis.getInstance();
    }

    @Override
    public DHFaq getFaq() {
        return DHFaq.getInstance();
    }

    @Override
    public DHShare getShare() {
        return DHShare.getInstance();
    }

    @Override
    public DHPush getPush() {
        return DHPush.getInstance();
    }

    @Override
    public void onCreate(Activity activity) {
        // Only analysis has a create hook; the platform plug-in's hooks start at onStart.
        getAnalysis().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        // The channel is looked up on every hook rather than kept, and a missing one is skipped.
        IDHPlatformUnion platform = getPlatform().getChannel();
        if (platform != null) {
            platform.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        IDHPlatformUnion platform = getPlatform().getChannel();
        if (platform != null) {
            platform.onResume(activity);
        }
        // Platform first, then analysis; pause and destroy keep the same order.
        getAnalysis().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        IDHPlatformUnion platform = getPlatform().getChannel();
        if (platform != null) {
            platform.onPause(activity);
        }
        getAnalysis().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        IDHPlatformUnion platform = getPlatform().getChannel();
        if (platform != null) {
            platform.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        IDHPlatformUnion platform = getPlatform().getChannel();
        if (platform != null) {
            platform.onDestroy(activity);
        }
        getAnalysis().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the platform plug-in receives activity results; the ad and analysis plug-ins do
        // not.
        IDHPlatformUnion platform = getPlatform().getChannel();
        if (platform != null) {
            platform.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
