package com.dh.plugin.base;

import android.app.Activity;
import android.content.Intent;

import com.dh.ad.entities.IDHADBase;
import com.dh.callback.IDHSDKCallback;
import com.dh.faq.DHFaq;
import com.dh.platform.DHPlatform;
import com.dh.plugin.base.analysis.DHBaseAnalysis;
import com.dh.push.DHPush;
import com.dh.share.DHShare;

/**
 * The DH layer as the game sees it (DHSDKHelper.getInstance()): init and exit, the plug-in types,
 * exec of extended calls, and the activity's lifecycle, which it hands on to the plug-ins.
 */
public interface IDHPlugin {

    void init(Activity activity, IDHSDKCallback callback);

    void exit(Activity activity, IDHSDKCallback callback);

    /**
     * An extended call, as JSON: {"pluginName","pluginType","methodName","methodParam"} or
     * {"plugin_type","unionsdk_type","event_type","event_key","jsonstring"}.
     */
    void exec(Activity activity, String json, IDHSDKCallback callback);

    DHPlatform getPlatform();

    IDHADBase getAd();

    DHBaseAnalysis getAnalysis();

    DHFaq getFaq();

    DHShare getShare();

    DHPush getPush();

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
