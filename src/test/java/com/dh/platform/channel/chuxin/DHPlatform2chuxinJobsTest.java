package com.dh.platform.channel.chuxin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.cocos.game.AppStart;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dh.framework.manager.CacheManager;
import com.game.platform.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.thinkingdata.analytics.TDAnalytics;
import dhserver.DHServer;
import gdserver.GDServer;

/**
 * The script's platform calls in the started app, through the chuxin channel and the GD SDK, against
 * the GD and DH server stand-ins. (Login is played by the README's start: which GD login screen
 * shows depends on GD's state from earlier tests in the same process.)
 */
@RunWith(RobolectricTestRunner.class)
public class DHPlatform2chuxinJobsTest {

    @Before
    public void startApp() throws Exception {
        DHServer.start(Uri.parse(CacheManager.getString("dh_server_url")).getPort());
        GDServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(com.cocos.game.R.string.gd_local_server)).getPort());
        CocosJavascriptJavaBridge.evaluated.clear();
        AppStart.launch();
        for (int i = 0; i < 20 && Platform.getInitDate().isEmpty(); i++) {
            AppStart.runQueuedWork();
        }
    }

    @Test
    public void initAnswersSuccessWithTheChannelSettings() {
        assertEquals("success|2001|official|default|" + TDAnalytics.getDistinctId() + "|10001", Platform.getInitDate());
    }

    @Test
    public void logoutAndAnEndedSessionReachTheGameAfterAnExtendedCall() throws Exception {
        Platform.activePushPermission();
        AppStart.runQueuedWork();
        CocosJavascriptJavaBridge.evaluated.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.gd.session.action").setPackage("com.cocos.game"));
        AppStart.runQueuedWork();
        Platform.loginOut();
        AppStart.runQueuedWork();
        assertEquals("[callByNative('loginOutBack', 'success'), callByNative('loginOutBack', 'success')]",
                CocosJavascriptJavaBridge.evaluated.toString());
    }
}
