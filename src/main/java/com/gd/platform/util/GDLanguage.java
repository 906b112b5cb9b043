/*
 * Holds locale codes of the form language_REGION and derives a text scaling factor from the
 * language GDAppInfo reports.
 */
package com.gd.platform.util;

import android.content.Context;

import com.gd.platform.app.GDAppInfo;

public class GDLanguage {
    // 繁体中文
    public static final String TRADITIONAL = "zh_TW";
    // 简体中文
    public static final String SIMPLIFIED = "zh_CN";
    // 英文
    public static final String ENGLISH = "en_US";
    // 香港
    public static final String HONGKONG = "zh_HK";
    // 印尼
    public static final String INDONESIAN = "id_ID";
    // 日语
    public static final String JAPANESE = "ja_JP";
    // 韩文
    public static final String KOREAN = "ko_KR";
    // 泰文
    public static final String THAI = "th_TH";

    /**
     * Returns 0.9 for English or Indonesian, compared ignoring case so "EN_us" matches, and 1 for
     * every other value.
     */
    public static double getTextRate(Context context) {
        double rate = 1;
        String l = GDAppInfo.getInstance().getLanguage(context);

        if (l.equalsIgnoreCase(ENGLISH) || l.equalsIgnoreCase(INDONESIAN)) {
            rate = 0.9;
        }
        return rate;
    }

}
