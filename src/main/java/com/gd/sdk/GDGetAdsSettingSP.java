/*
 * Stores ad-consent flags and the result of an API call in a private SharedPreferences file named
 * "ads_settings". getSettings and saveAdsSettings read and write the three flags as one
 * GDAdsSettings value. saveApiResult stores the tip flag and a locale string, and when the tip is
 * off it also overwrites the child and share flags that getSettings later returns.
 */
package com.gd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.gd.sdk.dto.GDAdsSettings;

public class GDGetAdsSettingSP {

    private final SharedPreferences sharedPreferences;
    private final static String ADS_SETTINGS = "ads_settings";
    private final static String IS_CHILD = "is_child";
    private final static String IS_SHARE = "is_share";
    private final static String IS_SHOW = "is_show";
    private final static String IS_SHOW_TIP = "is_show_tip";
    private final static String LOCAL = "local";

    public GDGetAdsSettingSP(Context context) {
        sharedPreferences = context.getSharedPreferences(ADS_SETTINGS,
                Context.MODE_PRIVATE);
    }

    public GDAdsSettings getSettings() {
        // If nothing has been saved yet, the defaults are isChild true, isShare false and isShow
        // false.
        boolean isChild = sharedPreferences.getBoolean(IS_CHILD, true);
        boolean isShare = sharedPreferences.getBoolean(IS_SHARE, false);
        boolean isShow = sharedPreferences.getBoolean(IS_SHOW, false);
        return new GDAdsSettings(isChild, isShare, isShow);
    }

    public void saveAdsSettings(GDAdsSettings settings) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_CHILD, settings.isChild);
        editor.putBoolean(IS_SHARE, settings.isShare);
        editor.putBoolean(IS_SHOW, settings.isShow);
        // apply queues the disk write, and later reads through this SharedPreferences already see
        // the new values.
        editor.apply();
    }

    public void saveApiResult(boolean isShowTip, String local) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // With the tip off, both flags go into the same edit, so a following getSettings returns
        // isChild false and isShare true while isShow keeps its old value.
        if (!isShowTip) {
            editor.putBoolean(GDGetAdsSettingSP.IS_CHILD, false);
            editor.putBoolean(GDGetAdsSettingSP.IS_SHARE, true);
        }

        editor.putBoolean(GDGetAdsSettingSP.IS_SHOW_TIP, isShowTip);
        editor.putString(LOCAL, local);
        editor.apply();
    }

    public boolean getIsShowTip() {
        return sharedPreferences.getBoolean(IS_SHOW_TIP, false);
    }

    public String getLocal() {
        // Returns null until saveApiResult has stored a value.
        return sharedPreferences.getString(LOCAL, null);
    }
}
