package cn.thinkingdata.analytics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the ThinkingData analytics SDK, which is not served here: it sends nothing and keeps
 * in memory, for the process, what is tracked ({@link #tracked}: "event {properties}") and the user
 * properties ({@link #user}). Nothing is kept before init, as with the SDK.
 */
public class TDAnalytics {
    public static String appId;
    public static final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());
    public static final JSONObject user = new JSONObject();
    private static String distinctId;

    public static synchronized void init(Context context, String appId, String serverUrl) {
        TDAnalytics.appId = appId;
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
        }
    }

    public static void enableLog(boolean enable) {
    }

    public static String getDistinctId() {
        return distinctId;
    }

    public static void login(String accountId) {
    }

    public static void track(String eventName, JSONObject properties) {
        if (appId != null) {
            tracked.add(eventName + " " + properties);
        }
    }

    public static void userSet(JSONObject properties) {
        setUser(properties, true);
    }

    public static void userSetOnce(JSONObject properties) {
        setUser(properties, false);
    }

    private static synchronized void setUser(JSONObject properties, boolean overwrite) {
        if (appId == null) {
            return;
        }
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (overwrite || !user.has(key)) {
                    user.put(key, properties.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
