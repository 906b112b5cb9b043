package com.dh.platform;

import static com.gd.platform.action.GdServerCase.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.dh.framework.manager.CacheManager;
import com.dh.platform.a.b;
import com.dh.platform.a.d;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHTransData;
import com.dh.platform.utils.c;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dhserver.DHServer;

/**
 * The DH server calls of the platform layer (login check, pre-order), against the DH server stand-in
 * that the dh_server_url setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKCfgTest {
    /**
     * Filled by the callbacks and drained by await. Results and failure strings share one list,
     * and the cast in each helper decides which one a test expects.
     */
    private final List<Object> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void startServer() {
        DHServer.start(Uri.parse(CacheManager.getString("dh_server_url")).getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loginCheckGivesTheChannelUsersAccountAndKeepsIt() throws Exception {
        DHPlatformLoginResult first = login("session-a");
        DHPlatformLoginResult again = login("session-a");
        DHPlatformLoginResult other = login("session-b");
        // The same session twice must map to one account, a new session to a different one, and
        // the name must be "dh" plus the number, so account 42 gives "dh42".
        assertEquals(first.accountId, again.accountId);
        assertTrue(other.accountId != first.accountId);
        assertEquals("dh" + other.accountId, other.accountName);
        // Compared with the JSON of the latest result, so the value read back must reflect the
        // last login, not the first.
        assertEquals(new Gson().toJson(other), c.v(activity));
    }

    @Test
    public void preOrderGivesAnOrderIdForAKnownAccountOnly() throws Exception {
        long account = login("session-c").accountId;
        // The account comes from a real login first, because an unknown id fails, as the second
        // call shows.
        DHTransData order = (DHTransData) preOrder("{\"accountId\":" + account + ",\"itemId\":\"p1\",\"itemPrice\":30}");
        // The id must be "DH" plus exactly 18 digits; it is also the assertion message, so a wrong
        // id shows up in the report.
        assertTrue(order.dhorder, order.dhorder.matches("DH\\d{18}"));
        // A failure is the code and the message joined by a space: code 2001 with "unknown account
        // 7" gives this string.
        assertEquals("2001 unknown account 7", preOrder("{\"accountId\":7,\"itemId\":\"p1\"}"));
    }

    private DHPlatformLoginResult login(String session) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("sessionid", session);
        user.addProperty("token", "t");
        DHPlatform.getInstance().getSDKCfg().a(activity, user, new b() {
            @Override
            public void onResult(DHPlatformLoginResult result) {
                answers.add(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        // If a failure string arrives instead, this cast throws ClassCastException and the calling
        // test fails.
        return (DHPlatformLoginResult) await();
    }

    private Object preOrder(String payJson) throws Exception {
        DHPlatform.getInstance().getSDKCfg().b(activity, new Gson().fromJson(payJson, DHPlatformPayInfo.class), new d() {
            @Override
            public void a(DHTransData data) {
                answers.add(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        return await();
    }

    private Object await() {
        // Polls until a callback has added an entry; remove(0) takes the oldest, so each call gets
        // its own answer in order.
        until(() -> !answers.isEmpty());
        return answers.remove(0);
    }
}
