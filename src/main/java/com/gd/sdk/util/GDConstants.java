package com.gd.sdk.util;

public class GDConstants {
    /**
     * These are this SDK's own codes, returned by GDUtil.getNetworkType, and are not the
     * TelephonyManager values they mirror. Wi-Fi, Ethernet and WiMAX all report 50.
     */
    public static final int EFUNFUN_TYPE_WIFI = 50;
    public static final int EFUNFUN_TYPE_MOBILE = 51;
    public static final int NETWORK_TYPE_GPRS = 52;//	Current network is GPRS
    public static final int NETWORK_TYPE_EDGE = 53;//	Current network is EDGE
    public static final int NETWORK_TYPE_CDMA = 54;//	Current network is CDMA: Either IS95A or IS95B
    public static final int NETWORK_TYPE_IDEN = 55;//	Current network is iDen
    public static final int NETWORK_TYPE_UMTS = 60;//	Current network is UMTS
    public static final int NETWORK_TYPE_1xRTT = 59; //	Current network is 1xRTT
    public static final int NETWORK_TYPE_EVDO_0 = 61;//	Current network is EVDO revision 0
    public static final int NETWORK_TYPE_EVDO_A = 62;//	Current network is EVDO revision A
    public static final int NETWORK_TYPE_EVDO_B = 63;//	Current network is EVDO revision B
    public static final int NETWORK_TYPE_HSDPA = 64;//	Current network is HSDPA
    public static final int NETWORK_TYPE_HSUPA = 65;//	Current network is HSUPA
    public static final int NETWORK_TYPE_HSPA = 66;//	Current network is HSPA
    public static final int NETWORK_TYPE_HSPAP = 67;//	Current network is HSPA+
    public static final int NETWORK_TYPE_LTE = 70;//	Current network is LTE
    public static final int NETWORK_TYPE_EHRPD = 71;//	Current network is eHRPD
    /**
     * Used for unlisted mobile subtypes and for non-Wi-Fi connection types. getNetworkType returns
     * -1, which has no constant here, when no network is available.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 99;//	Unknowns
    public static final String GD_IC_NOTIFICATION = "gd_ic_notification";
    public static final String GD_IC_NOTIFICATION_CUSTOM = "gd_ic_notification_custom";
    /**
     * Not final, so these file names can be reassigned at runtime.
     */
    public static String GD_MACHINE_CODE_FILE = "machine_code.file";
    public static String GD_ADV_ID_FILE = "advid.file";
    public static final String GD_INVITE_KEY = "YOUR_INVITE_KEY";
    public static final String GD_GAME_KEY = "YOUR_GAME_KEY";
    /**
     * The prefix ends in "?" so the share text is appended directly after it.
     */
    public static final String LINE_SHARE_URL = "https://line.me/R/msg/text/?";
    /**
     * 动态logo水平视频名称固定为 "dynamic_logo_horizontal.mp4"
     */
    public static final String GD_MEDIA_NAME_H = "dynamic_logo_horizontal.mp4";
    /**
     * 动态logo垂直视频名称固定为 "dynamic_logo_portrait.mp4"
     */
    public static final String GD_MEDIA_NAME_P = "dynamic_logo_portrait.mp4";
}
