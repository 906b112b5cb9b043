/*
 * Both server calls go through post. It sends JSON from one shared background thread, so requests
 * run one at a time in the order they were sent. It then hands code, msg and data to a Reply on
 * the activity's UI thread. Method a also stores the login result through c before it answers,
 * while b only converts the data. Any failure to connect, send, read or parse becomes code -1,
 * with the exception text as msg.
 */
package com.dh.platform;

import android.app.Activity;

import com.dh.framework.manager.CacheManager;
import com.dh.platform.a.b;
import com.dh.platform.a.d;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHTransData;
import com.dh.platform.utils.c;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The DH server calls of a channel: the login check (a) and the pre-order (b). The server is the
 * dh_server_url setting; it answers {"code":0,"data":{..}} or {"code":n,"msg":".."}. Requests run
 * off the UI thread, answers come back on it.
 */
public class SDKCfg {
    private static final Gson GSON = new Gson();
    /**
     * One thread only, so a pre-order sent right after a login check waits until the check's
     * request is done.
     */
    private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor();

    /**
     * Login check: the channel user's session (sessionid, token) gives a DH account. The result is
     * kept as the last login (utils.c).
     */
    public void a(final Activity activity, JsonObject channelUser, final b callback) {
        post(activity, "/login/check", channelUser.toString(), new Reply() {
            @Override
            public void on(int code, String msg, JsonElement data) {
                // Nonzero codes from the server and the -1 from post both end here, and data is
                // not read.
                if (code != 0) {
                    callback.onFailed(code, msg);
                    return;
                }
                DHPlatformLoginResult result = GSON.fromJson(data, DHPlatformLoginResult.class);
                // Saved before the callback runs, so code inside onResult already finds it through
                // c.v.
                c.save(activity, GSON.toJson(result));
                callback.onResult(result);
            }
        });
    }

    /**
     * Pre-order: the order the game asks for gets a DH order id.
     */
    public void b(Activity activity, DHPlatformPayInfo info, final d callback) {
        post(activity, "/pay/preorder", GSON.toJson(info), new Reply() {
            @Override
            public void on(int code, String msg, JsonElement data) {
                if (code != 0) {
                    callback.onFailed(code, msg);
                } else {
                    callback.a(GSON.fromJson(data, DHTransData.class));
                }
            }
        });
    }

    private interface Reply {
        void on(int code, String msg, JsonElement data);
    }

    private static void post(final Activity activity, final String path, final String body, final Reply reply) {
        NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                JsonElement data = null;
                try {
                    // The path is appended to the setting as is, so a setting ending in /api gives
                    // .../api/login/check. An unset setting makes the URL unparseable, and the
                    // call ends with -1.
                    HttpURLConnection connection = (HttpURLConnection) new URL(CacheManager.getString("dh_server_url") + path).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    JsonObject answer;
                    // getInputStream throws for HTTP error statuses, so a 4xx or 5xx answer also
                    // becomes code -1 and its body is never read.
                    try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        answer = JsonParser.parseReader(in).getAsJsonObject();
                    }
                    // An answer without code makes get return null and this line throw, so it
                    // counts as a failure (-1); msg is optional and defaults to empty.
                    code = answer.get("code").getAsInt();
                    msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
                    data = answer.get("data");
                } catch (Exception e) {
                    code = -1;
                    msg = e.toString();
                }
                // Copied into finals because code, msg and data are assigned in both try and
                // catch, so they are not effectively final and the inner Runnable could not
                // capture them.
                final int c = code;
                final String m = msg;
                final JsonElement d = data;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reply.on(c, m, d);
                    }
                });
            }
        });
    }
}
