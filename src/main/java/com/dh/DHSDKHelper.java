/*
 * Static entry point that holds one plugin instance, exposes fixed version constants and reads
 * cached values through PluginUtils.processKey. On builds where DHAPPUtils.isChina is false, it
 * initializes ConfigManager from the activity in doOnCreate.
 */
package com.dh;

import android.app.Activity;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.ConfigManager;
import com.dh.framework.utils.DHAPPUtils;
import com.dh.plugin.PluginFactory;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.PluginUtils;

public class DHSDKHelper {

    /**
     * This is created once when the class initializes, so every getInstance call returns this same
     * object.
     */
    private static final IDHPlugin plugin = PluginFactory.createPlugin();

    public static boolean initialized = false;

    public final static float VERSION = 2.81f;

    public final static String SDK_VERSION = "2.8.2.1";
    public final static String SDK_NAME = "dhunion";
    /**
     * 获取插件实例
     */
    public static IDHPlugin getInstance() {
        return plugin;
    }



    public static String query(String key) {
        return CacheManager.getString(PluginUtils.processKey("KEY_INFO", key));
    }


    public static void doOnCreate(Activity activity) {
        System.out.println("dh:called doOnCreate");
        if (!DHAPPUtils.isChina(activity)) {// 非国内版在onCreate中初始化sdk
            ConfigManager.initActivity(activity);
        }
    }

}
