/*
 * Exercises the static Platform methods the script calls, inside an app started on the probe
 * channel so no job reaches a real platform SDK. Results are read from recording classes:
 * TDAnalytics.tracked and TDAnalytics.user for analytics, CocosJavascriptJavaBridge.evaluated for
 * answers to the script, and ShadowLog for the DH log channel. The ad tests drive the IronSource
 * plug-in: couldPlayAd loads and showAd plays. The main looper is idled after these calls, so the
 * posted callbacks run and are recorded in order.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.util.Base64;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dh.ad.channel.adIronSource.AdIronSource;
import com.dh.platform.channel.probe.DHPlatform2probe;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;

import cn.thinkingdata.analytics.TDAnalytics;

/**
 * The script's calls to Platform, in the started app (launcher activity), as the script makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {

    /**
     * These jobs don't go through the platform channel: the test channel "probe" stands for it.
     */
    @Before
    public void startApp() {
        DHPlatform2probe.startApp();
    }

    @After
    public void restoreChannel() {
        DHPlatform2probe.restoreChannel();
    }

    @Test
    public void startTracksTheFunnelInThinkingDataAndTheDhLogChannel() {
        // startApp cleared tracked before launching, so index 0 is the first event of this launch.
        assertEquals(PlatformConfig.SSAPPID, TDAnalytics.appId);
        assertEquals("game_progress {\"step\":\"910000::GAME_CLIENT_INIT_START\",\"desc\":\"数数初始化完成\",\"is_first\":\"1\"}",
                TDAnalytics.tracked.get(0));
        String logged = ShadowLog.getLogsForTag("DHAnalysis2log").get(0).msg;
        assertTrue(logged, logged.startsWith("910000::GAME_CLIENT_INIT_START {"));
        // Channel 2001, official and default are the same settings
        // loginParamCarriesTheChannelSettings expects as fch, adch and adsub.
        assertTrue(logged, logged.contains("channel=2001") && logged.contains("mainChannel=official") && logged.contains("secondChannel=default"));
    }

    @Test
    public void startupDataNamesTheChannelAndPlatform() {
        // Expects chuxin although startApp has set dh_platformChannel to probe.
        assertEquals("{\"channel\":\"chuxin\",\"platformName\":\"android\"}", Platform.getStartupData());
    }

    @Test
    public void rewardedAdLoadsThenPlaysToTheReward() {
        Platform.couldPlayAd("rewarded", 2);
        // Lets the load finish, so ReadyAdCallback is evaluated before the show starts.
        shadowOf(Looper.getMainLooper()).idle();
        Platform.showAd("rewarded", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("callByNative('ReadyAdCallback', 'success')", "callByNative('showAdCallback', 'success')"),
                CocosJavascriptJavaBridge.evaluated);
        // Showing the ad also tracks an ad_click event carrying the ad id.
        assertTrue(TDAnalytics.tracked.contains("ad_click {\"ad_id\":\"rewarded\"}"));
    }

    @Test
    public void rewardedAdShownTwiceFailsTheSecondShow() {
        Platform.couldPlayAd("rewarded", 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The second show comes before the first has played: no ad is left to display.
        Platform.showAd("rewarded", 2);
        // Both shows are queued before the looper runs: the first takes the loaded ad and the
        // second finds none, giving success and then fail.
        Platform.showAd("rewarded", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("callByNative('ReadyAdCallback', 'success')", "callByNative('showAdCallback', 'success')",
                "callByNative('showAdCallback', 'fail')"), CocosJavascriptJavaBridge.evaluated);
    }

    @Test
    public void rewardAfterItsAdClosedIsReportedAndNotCarriedToTheNextAd() throws Exception {
        Platform.couldPlayAd("rewarded", 2);
        shadowOf(Looper.getMainLooper()).idle();
        Platform.showAd("rewarded", 2);
        shadowOf(Looper.getMainLooper()).idle();
        // For the next ads, the network sends one reward after its close, then closes an ad unrewarded.
        Field listener = AdIronSource.class.getDeclaredField("rewardedAdListener");
        listener.setAccessible(true);
        // The listener field is private, so reflection fetches the one the plug-in registered with
        // the network, letting the test play the network's part.
        LevelPlayRewardedAdListener network = (LevelPlayRewardedAdListener) listener.get(AdIronSource.getInstance());
        // Each event answers the script on its own: this close has no reward since the last one
        // and gives fail; the late reward gives success; the second close gives fail again because
        // that reward was already reported.
        network.onAdClosed(new LevelPlayAdInfo());
        network.onAdRewarded(new LevelPlayReward(), new LevelPlayAdInfo());
        network.onAdClosed(new LevelPlayAdInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("callByNative('ReadyAdCallback', 'success')", "callByNative('showAdCallback', 'success')",
                "callByNative('showAdCallback', 'fail')", "callByNative('showAdCallback', 'success')",
                "callByNative('showAdCallback', 'fail')"), CocosJavascriptJavaBridge.evaluated);
    }

    @Test
    public void scriptAnalyticsReachThinkingData() throws Exception {
        Platform.TETrack("level_up", "{\"level\":3}");
        Platform.TETrackUserSet("vip", "2");
        Platform.TETrackUserSetOnce("first_server", "1001");
        // TETrack passes its JSON text through unchanged, so the newest tracked entry is the event
        // name, a space, then that text.
        assertEquals("level_up {\"level\":3}", TDAnalytics.tracked.get(TDAnalytics.tracked.size() - 1));
        // User properties land in TDAnalytics.user under their key, with the value kept as the
        // string given.
        assertEquals("2", TDAnalytics.user.getString("vip"));
        assertEquals("1001", TDAnalytics.user.getString("first_server"));
    }

    @Test
    public void loginParamCarriesTheChannelSettings() {
        // getLoginParam returns Base64 of a JSON object: the given timestamp as ts, plus the
        // channel settings 2001, official and default as fch, adch and adsub.
        assertEquals("{\"ts\":\"1700000000\",\"fch\":\"2001\",\"adch\":\"official\",\"adsub\":\"default\"}",
                new String(Base64.decode(Platform.getLoginParam("1700000000"), Base64.DEFAULT)));
    }

    @Test
    public void deviceInfoCarriesTheDeviceFactsAndAddress() throws Exception {
        JSONObject info = new JSONObject(Platform.getDeviceInfo());
        assertEquals("android", info.getString("dev_os_name"));
        assertEquals(TDAnalytics.getDistinctId(), info.getString("dev_lat"));
        assertEquals(Platform.getIpAddress(), info.getString("remote_addr"));
        // The address must be in dotted four-group form, e.g. 10.0.2.15.
        assertTrue(Platform.getIpAddress().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        assertEquals("2001", info.getString("from_ch"));
        assertFalse(info.getString("dev_uuid").isEmpty());
        assertEquals("com.cocos.game", info.getString("pkg_name"));
        assertEquals(Build.MODEL, info.getString("dev_model"));
    }

    @Test
    public void clipboardGivesBackWhatWasSet() {
        Platform.setClipText("invite 42");
        // What setClipText stored is exactly what getClipText reads back.
        assertEquals("invite 42", Platform.getClipText());
    }
}
