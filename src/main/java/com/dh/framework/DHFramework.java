/*
 * Parses the settings lazily on the first getConf call and afterwards returns the same DHConfig,
 * whose init flag marks a finished parse. getConf is synchronized on the single instance, so
 * callers arriving together parse only once. DHApplication calls it at process start, so later
 * callers usually get the cached result.
 */
package com.dh.framework;

import android.content.Context;
import android.os.Bundle;

import com.dh.framework.manager.CacheManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Loads the DH settings that ship with the app (assets/dh_config.json) once per process: into
 * DHConfig.DATA, and each value as text into CacheManager.
 */
public class DHFramework {
    public static final String CONFIG_FILE = "dh_config.json";

    private static final DHFramework INSTANCE = new DHFramework();

    private final DHConfig conf = new DHConfig();

    public static DHFramework getInstance() {
        return INSTANCE;
    }

    public synchronized DHConfig getConf(Context context) {
        if (!conf.init) {
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                // The \A delimiter makes the whole stream one token; an empty file makes next()
                // throw, which ends in the catch below.
                JSONObject settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = settings.get(key);
                    // Booleans stay typed so DATA.getBoolean works, as isChina reads dh_isChina;
                    // every other value, numbers included, is stored as text, e.g. 5 becomes "5".
                    if (value instanceof Boolean) {
                        conf.DATA.putBoolean(key, (Boolean) value);
                    } else {
                        conf.DATA.putString(key, String.valueOf(value));
                    }
                    CacheManager.putString(key, String.valueOf(value));
                }
                // Set only after every key is copied, so a failed read leaves it false and the
                // next call tries again.
                conf.init = true;
            } catch (Exception e) {
                android.util.Log.e("DHUnion", "cannot read " + CONFIG_FILE, e);
            }
        }
        return conf;
    }

    public static class DHConfig {
        public final Bundle DATA = new Bundle();
        private boolean init;

        public boolean isInit() {
            return init;
        }
    }
}
