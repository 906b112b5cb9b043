package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import java.util.Map;
import java.util.TreeMap;

// The SDK's persistent key-value store, kept in the app's shared preferences; its work runs on the SDK's worker.
public final class CacheStore {
    private final SharedPreferences preferences;

    public CacheStore(Context context, String name, String version) {
        preferences = context.getSharedPreferences(name + version, Context.MODE_PRIVATE);
    }

    public static Handler getHandler() {
        return ThreadUtils.getWorkerHandler();
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public int getCount(String prefix) {
        return getAll(prefix).size();
    }

    // The values under the keys that start with the prefix, by key.
    Map<String, String> getAll(String prefix) {
        Map<String, String> values = new TreeMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof String) {
                values.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return values;
    }
}
