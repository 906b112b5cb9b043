/*
 * Serves as a platform channel plug-in for the tests and records what the DH layer hands it, so no
 * real SDK is involved. getInstance returns one shared object, so the tests read extended, payInfo
 * and userInfo from the same object the app routes to. startApp stores "probe" as
 * dh_platformChannel, clears the recorded lists and launches AppActivity. It then drains the main
 * looper, so startup work has run before a test begins. The setting persists, so restoreChannel
 * has to run in teardown. init and login answer at once on the caller's thread; the other calls
 * either store their argument or do nothing.
 */
package com.dh.platform.channel.probe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;

import org.robolectric.Robolectric;

import java.util.ArrayList;

import cn.thinkingdata.analytics.TDAnalytics;

/**
 * A platform channel for the tests (setting dh_platformChannel "probe"): keeps what reaches it;
 * init and login answer success.
 */
public class DHPlatform2probe extends IDHPlatformUnion {
    /**
     * Eagerly built singleton: the same object lives across tests, which is why startApp clears
     * extended; payInfo and userInfo are not reset there and keep the previous test's values until
     * overwritten.
     */
    private static final DHPlatform2probe INSTANCE = new DHPlatform2probe();
    /**
     * Each extStr passed to execExtended, in call order.
     */
    public final ArrayList<String> extended = new ArrayList<>();
    public DHPlatformPayInfo payInfo;
    public DHPlatformGameUserInfo userInfo;
    private IDHSDKCallback callback;

    public static DHPlatform2probe getInstance() {
        return INSTANCE;
    }

    /** The app started (launcher activity) with this channel as the platform channel, nothing kept yet. */
    public static Activity startApp() {
        // Set before the activity is built, so the app starts with this channel as its platform
        // channel.
        CacheManager.putString("dh_platformChannel", "probe");
        INSTANCE.extended.clear();
        TDAnalytics.tracked.clear();
        CocosJavascriptJavaBridge.evaluated.clear();
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the tasks startup posted to the main looper, so callbacks such as init's have been
        // delivered before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /** Gives the platform channel back to chuxin, as the settings name it. */
    public static void restoreChannel() {
        CacheManager.putString("dh_platformChannel", "chuxin");
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(0, 0, "success");
    }

    @Override
    public void login(Activity activity, IDHSDKCallback callback) {
        // Request code 1 with result 0; the JSON carries accountId 100001 and token "t", which
        // DHLayerRoutingTest expects to find in the loginCallback string 'success|100001|0|t|0||'.
        callback.onDHSDKResult(1, 0, "{\"accountId\":100001,\"accountName\":\"dh100001\",\"token\":\"t\"}");
    }

    @Override
    public void execExtended(Activity activity, String extStr, IDHSDKCallback callback) {
        extended.add(extStr);
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo info, IDHSDKCallback callback) {
        payInfo = info;
    }

    @Override
    public void setGameUserInfo(Activity activity, String type, DHPlatformGameUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String sdkVersion() {
        return "0";
    }

    @Override
    public IDHSDKCallback getDHSDKCallback() {
        return callback;
    }

    @Override
    public void setDHSDKCallback(IDHSDKCallback callback) {
        this.callback = callback;
    }

    @Override
    public void link(Activity activity, IDHSDKCallback callback) {
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback callback) {
    }

    @Override
    public void querySkus(Activity activity, ArrayList<String> skuIds, IDHSDKCallback callback) {
    }

    @Override
    public void openUserCenter(Activity activity) {
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
    }
}
