/*
 * Declares the calls that DHPlatform forwards to, and the lifecycle and activity-result hooks that
 * DHUnionPlugin calls only after finding the plug-in. A plug-in must implement every abstract call
 * but overrides only the hooks it needs.
 */
package com.dh.platform;

import android.app.Activity;
import android.content.Intent;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;

import java.util.ArrayList;

/**
 * A platform channel plug-in (com.dh.platform.channel.NAME.DHPlatform2NAME, a singleton with
 * getInstance()): the channel's sign-in, pay and account calls. The activity's lifecycle reaches
 * it through the DH layer; these defaults do nothing.
 */
public abstract class IDHPlatformUnion {

    public abstract String sdkVersion();

    public abstract IDHSDKCallback getDHSDKCallback();

    public abstract void setDHSDKCallback(IDHSDKCallback callback);

    /**
     * DHPlatform passes type through unchanged and parses userInfo from the game's JSON before
     * this call.
     */
    public abstract void setGameUserInfo(Activity activity, String type, DHPlatformGameUserInfo userInfo);

    public abstract void init(Activity activity, IDHSDKCallback callback);

    public abstract void login(Activity activity, IDHSDKCallback callback);

    public abstract void link(Activity activity, IDHSDKCallback callback);

    public abstract void logout(Activity activity, IDHSDKCallback callback);

    /**
     * info arrives already parsed from the game's JSON by DHPlatform.pay.
     */
    public abstract void pay(Activity activity, DHPlatformPayInfo info, IDHSDKCallback callback);

    public abstract void querySkus(Activity activity, ArrayList<String> skuIds, IDHSDKCallback callback);

    public abstract void openUserCenter(Activity activity);

    /**
     * extStr is the JSON text built by DHUnionPlugin.exec: the game's call, with event_type and
     * jsonstring added when the call has a methodName.
     */
    public abstract void execExtended(Activity activity, String extStr, IDHSDKCallback callback);

    public abstract void exit(Activity activity, IDHSDKCallback callback);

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
     * DHUnionPlugin hands on the request code, result code and data unchanged.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
