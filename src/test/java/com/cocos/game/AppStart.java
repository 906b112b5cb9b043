package com.cocos.game;

import static com.gd.platform.activity.GDScreens.follow;
import static com.gd.platform.activity.GDScreens.png;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dh.DHSDKHelper;
import com.dh.framework.manager.CacheManager;
import com.game.platform.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import cn.thinkingdata.analytics.TDAnalytics;
import dhserver.DHServer;
import gdserver.GDServer;

/**
 * Starts the program under Robolectric (README: "Start"): the stand-in servers on this machine, the
 * Application and the launcher activity from the manifest; then plays the script's calls to Platform
 * and prints what the script side receives. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static Activity game;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DHServer.start(Uri.parse(CacheManager.getString("dh_server_url")).getPort());
        System.out.println("DH server stand-in on " + CacheManager.getString("dh_server_url"));
        String gdServer = app.getString(R.string.gd_local_server);
        GDServer.start(Uri.parse(gdServer).getPort());
        System.out.println("GD server stand-in on " + gdServer);

        game = launch();
        System.out.println("launch " + game.getClass().getName() + " (application " + app.getClass().getName() + ")");

        if (DHSDKHelper.getInstance().getPlatform().getChannel() == null) {
            System.out.println("init stops here: the platform channel plug-in (DHPlatform2chuxin) is not in this build");
        }
        follow(game, () -> !Platform.getInitDate().isEmpty() || DHSDKHelper.getInstance().getPlatform().getChannel() == null);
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
        call("checkServer", "1");
        call("doSubmitUserInfo", "loginSuccess", "r1", "Hero", "1", "S1", "12", "1700000000", "", "", "3", "", "0");
        call("recharge", "1", "S1", "security.gem60", "o1", "r1", "Hero", "g1", "a1", "60 gems", "30", "dc", "");
        call("querySkus", "");
        call("getInviteLink", "role1");
        call("queryInviteResult");
        call("activePushPermission");
        call("queryPushPermission");
        call("setPushAlias", "{\"alias\":\"r1\"}");
        call("delPushAlias", "{\"alias\":\"r1\"}");
        call("revokePushPermission");
        call("shareLink", "https://game.invalid/event", "Spring event", "", "Join me");
        call("shareImg", png(new File(app.getFilesDir(), "castle.png")).getPath(), "my castle");
        call("kefu", "r1", "Hero", "12", "1001");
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
     * What Android does when it starts the app, which Robolectric leaves out: the installed package
     * is signed (here by a placeholder certificate), the app runs in the process named after its
     * package (Robolectric leaves the name out once the application has meta-data; WorkManager runs
     * due work itself only there), and the content providers of the manifest start
     * (androidx.startup, which starts WorkManager); then the launcher activity of the manifest,
     * resumed.
     */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("5365637572697479")};
        app.getApplicationInfo().processName = app.getPackageName();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /**
     * A script call to Platform, by name, as the script bridge makes it; then the screens and
     * services the app starts run as the system runs them (GDScreens.follow), until the script
     * hears back or for 5 s, and each screen left open waits on a person.
     */
    private static Object call(String name, Object... args) throws Exception {
        for (Method method : Platform.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                int heard = CocosJavascriptJavaBridge.evaluated.size();
                System.out.println("script -> Platform." + name + Arrays.toString(args));
                try {
                    Object result = method.invoke(null, args);
                    if (method.getReturnType() != void.class) {
                        System.out.println("  = " + result);
                    }
                    long end = System.currentTimeMillis() + 5_000;
                    for (Activity screen : follow(game, () -> CocosJavascriptJavaBridge.evaluated.size() > heard
                            || System.currentTimeMillis() > end || method.getReturnType() != void.class)) {
                        if (screen != game && !screen.isFinishing()) {
                            System.out.println("  waits on a person at " + screen.getClass().getName());
                        }
                    }
                    return result;
                } catch (InvocationTargetException e) {
                    System.out.println("  threw " + e.getCause());
                    return null;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
