package com.dh.framework.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide settings of the DH layer: those of the settings file (DHFramework) and the
 * device facts computed at init (ConfigManager).
 */
public class CacheManager {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    public static String getString(String key) {
        return VALUES.get(key);
    }

    public static void putString(String key, String value) {
        VALUES.put(key, value);
    }
}
