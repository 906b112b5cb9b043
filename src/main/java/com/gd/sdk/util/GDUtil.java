/*
 * Collects static helpers used across the SDK: screen orientation checks, byte-to-hex conversion,
 * a first-install flag kept in preferences, language choice applied to the app's Resources, JSON
 * serialization through fastjson, mapping the active connection to GDConstants network codes, and
 * regex matching. The only shared state is the preferences object that isFirstInstall creates and
 * setInstalledState saves and releases. For language, a user-selected switch language overrides
 * the stored language. When neither exists, the device locale is mapped onto a fixed list of
 * supported codes, falling back to en_US.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gd.gdlib.GDLib;
import com.gd.sdk.sp.GDFirstOpenSharedPreferences;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class GDUtil {
    /**
     * Shared by every caller. It is set by isFirstInstall and cleared once setInstalledState has
     * saved through it.
     */
    private static GDFirstOpenSharedPreferences sSharePreferences;

    /**
     * Returns true only for landscape. Portrait and any other orientation value give false.
     */
    public static boolean isScreenChange(Context c) {
        Configuration mConfiguration = c.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            return false;
        }
        return false;
    }

    /**
     * Each byte becomes two uppercase hex digits, so the result is twice the input length. An
     * empty array gives an empty string.
     */
    public static String byteArrayToHex(byte[] byteArray) {

        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray = new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算，转换成字符放到字符数组中去
        int index = 0;
        for (byte b : byteArray) {
            // The shift works on the sign-extended int, so the mask is needed. For byte -1 (0xFF),
            // b >>> 4 is 0x0FFFFFFF and the mask leaves 15, giving 'F'; the low digit is also 'F',
            // so the pair is "FF".
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }

        // 字符数组组合成字符串返回
        return new String(resultCharArray);

    }

    public static boolean isFirstInstall(Context context) {
        // Each call replaces the stored instance with a new one.
        sSharePreferences = new GDFirstOpenSharedPreferences(context);
        return sSharePreferences.getIsFirstOpen();
    }

    /**
     * 保存第一安装事件
     */
    public static void setInstalledState(Context context) {
        // Reuses the instance from isFirstInstall when there is one and then drops it, so a later
        // call creates a fresh object. This also works if isFirstInstall was never called.
        if (sSharePreferences != null) {
            sSharePreferences.save();
            sSharePreferences = null;
        } else {
            new GDFirstOpenSharedPreferences(context).save();
        }
    }

    public static void setSwitchLanguage(Context context, String switchLanguage){
        GDLib.getInstance().getConfigSP(context).setSwitchLanguage(switchLanguage);
        // The choice is stored first because setLanguage reads it back from preferences before
        // applying it.
        setLanguage(context);
    }

    public static String getSwitchLanguage(Context context){
        return GDLib.getInstance().getConfigSP(context).getSwitchLanguage();
    }

    /**
     * Chooses the language by priority: a non-empty switch language, else the stored language,
     * else one derived from the default locale. The result is then applied to this context's
     * Resources.
     */
    public static void setLanguage(Context context) {
        String switchLanguage = getSwitchLanguage(context);
        String language;
        if (switchLanguage != null && !switchLanguage.isEmpty()) {
            language = switchLanguage;
        } else {
            language = GDLib.getInstance().getConfigSP(context).getLanguage();
        }
        if (language == null) {
            // Locale.toString yields text such as "zh_TW" or "en". With a script it is
            // "zh_TW_#Hant", whose first two parts still give "zh_TW". For example, "zh_HK"
            // becomes "zh_TW", "fr_FR" falls back to "en_US", and a bare "ja" becomes "ja_JP".
            String[] languages = Locale.getDefault().toString().split("_");
            if (languages.length > 1) {
                language = languages[0] + "_" + languages[1];
                if (language.equalsIgnoreCase("zh_HK")) {
                    language = "zh_TW";
                }
                // The empty branch keeps a supported code as it is. This list includes ja_JP,
                // which getLanguage does not accept.
                if (language.equalsIgnoreCase("zh_CN") || language.equalsIgnoreCase("zh_TW")
                        || language.equalsIgnoreCase("en_US") || language.equalsIgnoreCase("ko_KR")
                        || language.equalsIgnoreCase("th_TH")
                        || language.equalsIgnoreCase("id_ID")
                        || language.equalsIgnoreCase("ja_JP")
                ) {
                } else {
                    language = "en_US";
                }
            } else {
                language = languages[0];
                // "en_US".split("_")[0] is simply "en", so a language-only locale is mapped to
                // that language's default region.
                if (language.equalsIgnoreCase("en_US".split("_")[0])) {
                    language = "en_US";
                } else if (language.equalsIgnoreCase("ko_KR".split("_")[0])) {
                    language = "ko_KR";
                } else if (language.equalsIgnoreCase("th_TH".split("_")[0])) {
                    language = "th_TH";
                } else if (language.equalsIgnoreCase("id_ID".split("_")[0])) {
                    language = "id_ID";
                } else if (language.equalsIgnoreCase("zh_CN".split("_")[0])) {
                    language = "zh_CN";
                } else if (language.equalsIgnoreCase("ja_JP".split("_")[0])) {
                    language = "ja_JP";
                } else {
                    language = "en_US";
                }
            }
        }

        // Splits the chosen code back into parts, e.g. "zh_TW" gives Locale("zh", "TW"). A stored
        // value without an underscore gives a language-only Locale.
        String[] languages = language.split("_");
        Locale local;
        if (languages.length > 1) {
            local = new Locale(languages[0], languages[1]);

        } else {
            local = new Locale(languages[0]);
        }
        Resources resources = context.getResources();
        // Only the locale is set on the new Configuration before it is passed to
        // updateConfiguration.
        Configuration config = new Configuration();
        config.locale = local;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Unlike setLanguage, this ignores the switch language, returns any stored language unchanged
     * and applies nothing. Only the device-locale fallback is mapped, and there "ja_JP" or "ja"
     * gives "en_US".
     */
    public static String getLanguage(Context context) {
        String language = GDLib.getInstance().getConfigSP(context).getLanguage();
        if (language != null) {
            return language;
        }
        String[] languages = Locale.getDefault().toString().split("_");
        if (languages.length > 1) {
            language = languages[0] + "_" + languages[1];
            if (language.equalsIgnoreCase("zh_HK")) {
                language = "zh_TW";
            }
            if (language.equalsIgnoreCase("zh_CN") || language.equalsIgnoreCase("zh_TW")
                    || language.equalsIgnoreCase("en_US") || language.equalsIgnoreCase("ko_KR")
                    || language.equalsIgnoreCase("th_TH")
                    || language.equalsIgnoreCase("id_ID")) {
            } else {
                language = "en_US";
            }
        } else {
            language = languages[0];
            if (language.equalsIgnoreCase("en_US".split("_")[0])) {
                language = "en_US";
            } else if (language.equalsIgnoreCase("ko_KR".split("_")[0])) {
                language = "ko_KR";
            } else if (language.equalsIgnoreCase("th_TH".split("_")[0])) {
                language = "th_TH";
            } else if (language.equalsIgnoreCase("id_ID".split("_")[0])) {
                language = "id_ID";
            } else if (language.equalsIgnoreCase("zh_CN".split("_")[0])) {
                language = "zh_CN";
            } else {
                language = "en_US";
            }
        }
        return language;
    }


    public static String toExtraJson(Object o) {
        // Converts the object through fastjson's JSON structure and returns its text.
        String json = JSON.toJSON(o).toString();
        return json;
    }

    public static String toExtraJson(String key, Object o) {
        // Wraps the value under one key, e.g. ("id", 5) gives {"id":5}.
        Map<String, Object> map = new HashMap<>();
        map.put(key, o);
        String json = JSON.toJSON(map).toString();
        return json;
    }

    public static String toExtraJsonWithEnumToString(Object o) {
        // Enum values are written with toString() instead of their names.
        return JSON.toJSONString(o, SerializerFeature.WriteEnumUsingToString);
    }

    public static int getNetworkType(Context context) {
        // -1 means no active or available network, which is distinct from every GDConstants code.
        int type = -1;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Maps each listed mobile subtype to its GDConstants code. Any other subtype gives
                // NETWORK_TYPE_UNKNOWN.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        type = GDConstants.NETWORK_TYPE_GPRS;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        type = GDConstants.NETWORK_TYPE_EDGE;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        type = GDConstants.NETWORK_TYPE_CDMA;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        type = GDConstants.NETWORK_TYPE_EVDO_0;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        type = GDConstants.NETWORK_TYPE_EVDO_A;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        type = GDConstants.NETWORK_TYPE_EHRPD;
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        type = GDConstants.NETWORK_TYPE_1xRTT;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        type = GDConstants.NETWORK_TYPE_HSDPA;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        type = GDConstants.NETWORK_TYPE_HSUPA;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        type = GDConstants.NETWORK_TYPE_HSPA;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = GDConstants.NETWORK_TYPE_IDEN;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        type = GDConstants.NETWORK_TYPE_EVDO_B;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = GDConstants.NETWORK_TYPE_LTE;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = GDConstants.NETWORK_TYPE_HSPAP;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        type = GDConstants.NETWORK_TYPE_UMTS;
                        break;
                    default:
                        type = GDConstants.NETWORK_TYPE_UNKNOWN;
                        break;
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // Ethernet and WiMAX report the Wi-Fi code 50, while dummy, Bluetooth and any
                // other type report 99.
                type = GDConstants.EFUNFUN_TYPE_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_DUMMY) {
                type = GDConstants.NETWORK_TYPE_UNKNOWN;
            } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                type = GDConstants.EFUNFUN_TYPE_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_WIMAX) {
                type = GDConstants.EFUNFUN_TYPE_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                type = GDConstants.NETWORK_TYPE_UNKNOWN;
            } else {
                type = GDConstants.NETWORK_TYPE_UNKNOWN;
            }

        }
        return type;
    }

    public static boolean patternMatches(String pattern, String content) {
        // The whole content must match, e.g. "\\d+" against "12a" is false. An invalid pattern
        // throws PatternSyntaxException.
        return Pattern.matches(pattern, content);
    }
}
