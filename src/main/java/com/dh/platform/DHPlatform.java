/*
 * Looks the channel plug-in up again on every call, from the dh_platformChannel value in
 * CacheManager, so nothing about the channel is kept between calls. Every call goes through
 * channel(), which reports a missing plug-in itself when there is a callback. Calls without a
 * callback (setGameUserInfo, openUserCenter) are dropped silently when the plug-in is absent. JSON
 * arguments are parsed into entities with Gson before they reach the plug-in.
 */
package com.dh.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.plugin.PluginFactory;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The platform calls of the game: turns the game's JSON into the entities and hands each call to
 * the platform channel plug-in that the dh_platformChannel setting names. Without that plug-in in
 * the build, a call with a callback fails (its request code, result 1).
 */
public class DHPlatform {
    private static final DHPlatform INSTANCE = new DHPlatform();
    private static final Gson GSON = new Gson();

    /**
     * One SDKCfg per process, handed out by getSDKCfg for the DH server calls.
     */
    private final SDKCfg sdkCfg = new SDKCfg();

    public static DHPlatform getInstance() {
        return INSTANCE;
    }

    public SDKCfg getSDKCfg() {
        return sdkCfg;
    }

    /**
     * The platform channel plug-in, e.g. "chuxin": DHPlatform2chuxin; null when it is not in the build.
     */
    public IDHPlatformUnion getChannel() {
        String name = CacheManager.getString("dh_platformChannel");
        return PluginFactory.getChannel("com.dh.platform.channel." + name + ".DHPlatform2" + name, IDHPlatformUnion.class);
    }

    /**
     * Returns the plug-in or null. On null it has already answered the callback with the given
     * request code and result 1, so callers only check for null. With a null callback nothing is
     * reported.
     */
    private IDHPlatformUnion channel(IDHSDKCallback callback, int requestCode) {
        IDHPlatformUnion channel = getChannel();
        if (channel == null && callback != null) {
            callback.onDHSDKResult(requestCode, 1, "no platform plug-in in this build");
        }
        return channel;
    }

    public void init(Activity activity, IDHSDKCallback callback) {
        // Request codes follow IDHSDKCallback: 0 here for init, 1 login, 2 pay, 3 exit, 4 logout,
        // 20 querySkus and 23 link.
        IDHPlatformUnion channel = channel(callback, 0);
        if (channel != null) {
            channel.init(activity, callback);
        }
    }

    public void login(Activity activity, IDHSDKCallback callback) {
        IDHPlatformUnion channel = channel(callback, 1);
        if (channel != null) {
            channel.login(activity, callback);
        }
    }

    public void link(Activity activity, IDHSDKCallback callback) {
        IDHPlatformUnion channel = channel(callback, 23);
        if (channel != null) {
            channel.link(activity, callback);
        }
    }

    public void logout(Activity activity, IDHSDKCallback callback) {
        IDHPlatformUnion channel = channel(callback, 4);
        if (channel != null) {
            channel.logout(activity, callback);
        }
    }

    public void pay(Activity activity, String payJson, IDHSDKCallback callback) {
        IDHPlatformUnion channel = channel(callback, 2);
        if (channel != null) {
            // Gson fills DHPlatformPayInfo fields by matching key names; unknown keys are ignored
            // and missing ones stay null. A malformed payJson throws to the caller instead of
            // answering the callback.
            channel.pay(activity, GSON.fromJson(payJson, DHPlatformPayInfo.class), callback);
        }
    }

    public void setGameUserInfo(Activity activity, String type, String userJson) {
        // The 0 only fills the parameter: with no callback, a missing plug-in goes unreported.
        IDHPlatformUnion channel = channel(null, 0);
        if (channel != null) {
            channel.setGameUserInfo(activity, type, GSON.fromJson(userJson, DHPlatformGameUserInfo.class));
        }
    }

    public void querySkus(Activity activity, ArrayList<String> skuIds, IDHSDKCallback callback) {
        IDHPlatformUnion channel = channel(callback, 20);
        if (channel != null) {
            channel.querySkus(activity, skuIds, callback);
        }
    }

    public void openUserCenter(Activity activity) {
        IDHPlatformUnion channel = channel(null, 0);
        if (channel != null) {
            channel.openUserCenter(activity);
        }
    }

    public void exit(Activity activity, IDHSDKCallback callback) {
        IDHPlatformUnion channel = channel(callback, 3);
        if (channel != null) {
            channel.exit(activity, callback);
        }
    }
}
