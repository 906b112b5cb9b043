package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dh.DHSDKHelper;
import com.dh.framework.manager.CacheManager;
import com.game.platform.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;

import cn.thinkingdata.analytics.TDAnalytics;
import dhserver.DHServer;

/**
 * Starts the program under Robolectric (README: "Start"): the stand-in servers on this machine, the
 * Application and the launcher activity from the manifest; then plays the script's calls to Platform
 * and prints what the script side receives. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DHServer.start(Uri.parse(CacheManager.getString("dh_server_url")).getPort());
        System.out.println("DH server stand-in on " + CacheManager.getString("dh_server_url"));
        int gdSetting = app.getResources().getIdentifier("gd_local_server", "string", app.getPackageName());
        try {
            Class<?> gdServer = Class.forName("gdserver.GDServer");
            gdServer.getMethod("start", int.class).invoke(null, Uri.parse(app.getString(gdSetting)).getPort());
            System.out.println("GD server stand-in on " + app.getString(gdSetting));
        } catch (ClassNotFoundException e) {
            System.out.println("GD server stand-in not in this build");
        }

        // The system creates the manifest's providers (androidx.startup starts WorkManager) before the app.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launch " + launch.getComponent().getClassName() + " (application " + app.getClass().getName() + ")");
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();

        if (DHSDKHelper.getInstance().getPlatform().getChannel() == null) {
            System.out.println("init stops here: the platform channel plug-in (DHPlatform2chuxin) is not in this build");
        }
        for (int i = 0; i < 100 && Platform.getInitDate().isEmpty() && DHSDKHelper.getInstance().getPlatform().getChannel() != null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        call("getInitDate");
        call("getStartupData");
        call("getLoginParam", String.valueOf(System.currentTimeMillis() / 1000));
        call("getDeviceInfo");
        call("getIpAddress");
        call("setClipText", "invite code 42");
        call("getClipText");
        call("TETrack", "game_progress", "{\"progress_id\":\"1\"}");
        call("TETrackUserSet", "vip", "1");
        call("TETrackUserSetOnce", "first_server", "1001");
        call("couldPlayAd", "rewarded", 2);
        call("showAd", "rewarded", 2);
        call("login");
        call("querySkus", "");
        call("checkServer", "1001");
        call("getInviteLink", "role1");
        call("queryInviteResult");
        call("activePushPermission");
        call("loginOut");

        System.out.println("ThinkingData (stand-in) kept: appId=" + TDAnalytics.appId + " user=" + TDAnalytics.user);
        for (String event : TDAnalytics.tracked) {
            System.out.println("  track " + event);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DHAnalysis2log")) {
            System.out.println("DH analysis (log channel): " + item.msg);
        }
    }

    /**
     * A script call to Platform, by name, as the script bridge makes it; then the queued work runs.
     */
    private static Object call(String name, Object... args) throws Exception {
        for (Method method : Platform.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                Object result = method.invoke(null, args);
                System.out.println("script -> Platform." + name + Arrays.toString(args)
                        + (method.getReturnType() == void.class ? "" : " = " + result));
                for (int i = 0; i < 5; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
