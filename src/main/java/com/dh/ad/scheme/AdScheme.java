/*
 * Constants for the ad plugin: type codes for splash, interstitial and reward ads, map keys for
 * the ad type and ad id, and config key names for the ad channel and several ad networks, grouped
 * in inner classes.
 */
package com.dh.ad.scheme;

import com.dh.framework.config.DHScheme;
import com.dh.plugin.DHPluginScheme;

public class AdScheme extends DHScheme {

    public static final int AD_TYPE_SPLASH = 0;
    public static final int AD_TYPE_INTERSTITIAL = 1;
    public static final int AD_TYPE_REWARD = 2;

    public static final String TYPE = "type";
    public static final String AD_ID_KEY = "adId";
    

    /**
     * 渠道信息定义
     */
    public class AdvertiseChannel extends DHPluginScheme.Advertise {
    	
    	public final static String AD_CHANNEL_KEY  = "dh_adChannel";
        
        public final static int CHANNEL_TYPE_ZERO = 0;
        public final static int CHANNEL_TYPE_ONE = 1;
        public final static int CHANNEL_TYPE_TWO = 2;
        public final static int CHANNEL_TYPE_THREE = 3;

    }
    
    /**
     * These inner classes are not static, but their members are compile-time constants, so they
     * are read as CsjAdKeys.CSJ_GAME_ID without an AdScheme instance.
     */
    public class CsjAdKeys{
        public final static String CSJ_GAME_ID = "adcsj_gameId";
    }
    
    public class AvidlyKeys {
        public final static String AVIDLY_APP_ID = "avidly_appId";
    }

    public class UnityAdKeys {
        public final static String UNITY_GAME_ID = "unityad_gameId";
    }
}
