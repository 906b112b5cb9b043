/*
 * Checks how DHSDKHelper, Platform and DHAnalysis route the script's calls to plug-ins, with
 * DHPlatform2probe as the platform channel. Each test starts the app on the probe channel and
 * afterwards gives the setting back to chuxin. The tests drive the public entry points, then
 * inspect three things: what the probe recorded, what CocosJavascriptJavaBridge evaluated, and
 * what the analysis channels wrote to Robolectric's ShadowLog.
 */
package com.dh.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dh.DHSDKHelper;
import com.dh.analysis.DHAnalysis;
import com.dh.framework.manager.CacheManager;
import com.dh.platform.channel.probe.DHPlatform2probe;
import com.game.platform.Platform;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How the DH layer hands the script's calls to the plug-ins, with the test channel "probe" as the
 * platform channel plug-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DHLayerRoutingTest {
    /**
     * The shared singleton, so it holds exactly what the app under test handed to its platform
     * channel.
     */
    private final DHPlatform2probe probe = DHPlatform2probe.getInstance();
    private Activity activity;

    @Before
    public void startAppOnTheProbeChannel() {
        activity = DHPlatform2probe.startApp();
    }

    @After
    public void restoreChannel() {
        DHPlatform2probe.restoreChannel();
    }

    @Test
    public void onlyThePlatformInitAnswersTheGame() {
        // A channel name with no plug-in is set before init. The assertion then expects exactly
        // one answer, request 0 with result 1, so no other plug-in's init answers the game.
        CacheManager.putString("dh_platformChannel", "absent");
        List<String> answers = new ArrayList<>();
        DHSDKHelper.getInstance().init(activity, (request, result, data) -> answers.add(request + "/" + result));
        // Delivers callbacks posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("0/1"), answers);
    }

    @Test
    public void execHandsPlatformCallsToTheChannelInItsShape() throws Exception {
        Platform.checkServer("1001");
        Platform.cancelAccount();
        // execExtended receives one JSON string: event_type names the call and jsonstring nests
        // its arguments as a further JSON string, e.g. areaId "1001" for checkServer.
        JSONObject checkServer = new JSONObject(probe.extended.get(0));
        assertEquals("checkServer", checkServer.getString("event_type"));
        assertEquals("1001", new JSONObject(checkServer.getString("jsonstring")).getString("areaId"));
        // cancelAccount arrives as event_type destroyAccount, and the size check shows nothing
        // else was added between or after the two calls.
        assertEquals("destroyAccount", new JSONObject(probe.extended.get(1)).getString("event_type"));
        assertEquals(2, probe.extended.size());
    }

    @Test
    public void execGivesThePlatformChannelNoOtherCall() {
        Platform.queryPushPermission();
        // An empty JSON object with a null callback must not reach execExtended either.
        DHSDKHelper.getInstance().exec(activity, "{}", null);
        assertTrue(probe.extended.isEmpty());
    }

    @Test
    public void roleAndPayJsonReachTheChannelAsEntities() {
        Platform.login();
        // The sixth argument, "12", must come out as the role level and the third, "Hero", as the
        // role name.
        Platform.doSubmitUserInfo("levelUp", "r1", "Hero", "1001", "S1", "12", "0", "", "", "3", "", "0");
        Platform.recharge("1001", "S1", "p1", "o1", "r1", "Hero", "g1", "a1", "Gem", "30", "dc", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("callByNative('loginCallback', 'success|100001|0|t|0||')", CocosJavascriptJavaBridge.evaluated.get(0));
        assertEquals("12", probe.userInfo.getRoleLevel());
        assertEquals("Hero", probe.userInfo.getRoleName());
        assertEquals("p1", probe.payInfo.getProId());
        String pay = new Gson().toJson(probe.payInfo);
        // accountId 100001 comes from the probe login above, not from recharge's arguments, and
        // currency TWD is not among those arguments either; only the price "30" is passed in.
        assertTrue(pay, pay.contains("\"accountId\":\"100001\"") && pay.contains("\"itemPrice\":\"30\"") && pay.contains("\"currency\":\"TWD\""));
    }

    @Test
    public void analysisGoesToTheChannelsTheEventNames() {
        // track_platform holds comma-separated channel names. Per the assertions, leaving it out
        // sends the event to log only, and a name with no channel reaches neither.
        track("both", "log,dianhun");
        track("unknown", "nosuch");
        track("configured", null);
        assertEquals("[both, configured]", eventsOf("DHAnalysis2log"));
        assertEquals("[both]", eventsOf("DHAnalysis2dianhun"));
    }

    private void track(String event, String platforms) {
        Map<String, Object> values = new HashMap<>();
        // Leaving the key out, rather than mapping it to null, is the case the "configured" event
        // tests.
        if (platforms != null) {
            values.put("track_platform", platforms);
        }
        DHAnalysis.getInstance().trackEvent(activity, event, values);
    }

    private static String eventsOf(String tag) {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Drops the startup funnel lines (their step contains ::GAME_CLIENT_), which the
            // launch in startApp also writes under these tags.
            if (!item.msg.contains("::GAME_CLIENT_")) {
                // The event name is the text before the first space, as in the logged form "name
                // {...}".
                events.add(item.msg.split(" ")[0]);
            }
        }
        return events.toString();
    }
}
