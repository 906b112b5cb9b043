package com.dh.platform.channel.chuxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dh.framework.manager.CacheManager;
import com.gd.sdk.GDSDKTest;
import com.game.platform.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dhserver.DHServer;

/**
 * The script's calls through the DH layer to the chuxin channel and the GD SDK, in the started
 * app, with the GD and DH stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChuxinChannelTest {
    private Activity game;

    @Before
    public void startApp() throws Exception {
        GDSDKTest.newProcess();
        java.lang.reflect.Field init = DHPlatform2chuxin.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.set(DHPlatform2chuxin.getInstance(), false);
        DHServer.start(Uri.parse(CacheManager.getString("dh_server_url")).getPort());
        CocosJavascriptJavaBridge.evaluated.clear();
        Platform.initDate = "";
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        GDSDKTest.follow(game, () -> !Platform.getInitDate().isEmpty());
    }

    /** The script's call, then the screens it opens, until the script hears back. */
    private String script(Runnable call) throws Exception {
        int before = CocosJavascriptJavaBridge.evaluated.size();
        call.run();
        GDSDKTest.follow(game, () -> CocosJavascriptJavaBridge.evaluated.size() > before);
        return CocosJavascriptJavaBridge.evaluated.size() > before ? CocosJavascriptJavaBridge.evaluated.get(before) : "";
    }

    @Test
    public void initSucceedsThroughGdStart() {
        assertTrue(Platform.getInitDate(), Platform.getInitDate().startsWith("success|2001|official|default|"));
    }

    @Test
    public void guestLoginPassesTheDhCheck() throws Exception {
        String answer = script(Platform::login);
        assertTrue(answer, answer.startsWith("callByNative('loginCallback', 'success|"));
    }
}
