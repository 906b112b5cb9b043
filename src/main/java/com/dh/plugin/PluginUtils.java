package com.dh.plugin;

import java.util.Map;

/**
 * Per-group processing of setting keys ("KEY_INFO") and tracked maps ("TRACK_INFO"). This build
 * configures none, so keys and maps pass unchanged: the settings are stored under their own names.
 */
public class PluginUtils {

    public static String processKey(String group, String key) {
        return key;
    }

    public static Map<String, Object> processMap(String group, Map<String, Object> map) {
        return map;
    }
}
