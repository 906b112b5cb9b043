package com.dh.framework.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import com.dh.framework.DHFramework;
import com.dh.plugin.PluginUtils;

import java.util.UUID;

/**
 * Readies the DH layer for an activity: the settings, and the device facts (dev_os, dev_uuid,
 * dev_brand, dev_model) that DHSDKHelper.query reads.
 */
public class ConfigManager {

    public static void initActivity(Activity activity) {
        DHFramework.getInstance().getConf(activity);
        SharedPreferences device = activity.getSharedPreferences("dh_device", Activity.MODE_PRIVATE);
        String uuid = device.getString("dev_uuid", null);
        // Only a first launch, or one after app data is cleared, gets here; later launches reuse
        // the saved id.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            device.edit().putString("dev_uuid", uuid).apply();
        }
        // Each fact is stored under a key that PluginUtils.processKey builds from "KEY_INFO" and
        // the fact's name, not under the bare name.
        put("dev_os", "android");
        put("dev_uuid", uuid);
        put("dev_brand", Build.BRAND);
        put("dev_model", Build.MODEL);
    }

    private static void put(String key, String value) {
        CacheManager.putString(PluginUtils.processKey("KEY_INFO", key), value);
    }
}
