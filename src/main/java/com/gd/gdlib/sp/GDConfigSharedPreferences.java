/*
 * Wraps one private preferences file with a typed getter and setter for each setting. Every setter
 * goes through put, which picks the editor method from the value's runtime type and saves with
 * apply, so the new value is visible at once and reaches disk in the background. Getters read
 * straight from the file and fall back to their default whenever a key is absent.
 */
package com.gd.gdlib.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings as last configured (game, hosts, orientations, language, login channels and
 * the server's switches), in the "gd_config_sp" preferences file. Unset texts are "" (the language
 * null), unset numbers 0 (orientations -1, unspecified), unset switches false.
 */
public class GDConfigSharedPreferences {

    private static final String GD_CONFIG_SP = "gd_config_sp";
    private final SharedPreferences mSharedPreferences;

    public GDConfigSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(GD_CONFIG_SP, Context.MODE_PRIVATE);
    }

    /**
     * Dispatches on runtime type: Integer and Boolean go to their own put methods, and anything
     * else is cast to String, so a value of another type throws ClassCastException. A null falls
     * through to putString, which removes the key, so it reads back as the getter's default.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory copy at once and writes to disk asynchronously without
        // reporting failure, so a get right after a set already sees the new value.
        editor.apply();
    }

    /**
     * Shared read for text settings: an absent key yields "" rather than null, so callers can use
     * the result without a null check.
     */
    private String text(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public int getGDUrlType() {
        return mSharedPreferences.getInt("url_type", 0);
    }

    public void setGDUrlType(int urlType) {
        put("url_type", urlType);
    }

    public int getOrientation() {
        // Absent keys read -1, the same default the login and pay orientations use below.
        return mSharedPreferences.getInt("orientation", -1);
    }

    public void setOrientation(int orientation) {
        put("orientation", orientation);
    }

    public int getOrientationLogin() {
        return mSharedPreferences.getInt("orientation_login", -1);
    }

    public void setOrientationLogin(int orientation) {
        put("orientation_login", orientation);
    }

    public int getOrientationPay() {
        return mSharedPreferences.getInt("orientation_pay", -1);
    }

    public void setOrientationPay(int orientation) {
        put("orientation_pay", orientation);
    }

    public String getGameName() {
        return text("game_name");
    }

    public void setGameName(String gameName) {
        put("game_name", gameName);
    }

    public String getGameCode() {
        return text("game_code");
    }

    public void setGameCode(String gameCode) {
        put("game_code", gameCode);
    }

    public String getPlatform() {
        return text("platform");
    }

    public void setPlatform(String platform) {
        put("platform", platform);
    }

    public String getFacebookID() {
        return text("facebook_id");
    }

    /**
     * The getter is spelled getFacebookID but shares the "facebook_id" key with this setter.
     */
    public void setFacebookId(String facebookId) {
        put("facebook_id", facebookId);
    }

    public String getLineId() {
        return text("line_id");
    }

    public void setLineId(String lineId) {
        put("line_id", lineId);
    }

    public boolean getGPPayEnable() {
        // Each boolean switch in this class reads false until its setter has run once.
        return mSharedPreferences.getBoolean("gp_pay_enable", false);
    }

    public void setGPPayEnable(boolean enable) {
        put("gp_pay_enable", enable);
    }

    public boolean getIsUseOurServerList() {
        return mSharedPreferences.getBoolean("use_our_server_list", false);
    }

    public void setIsUseOurServerList(boolean use) {
        put("use_our_server_list", use);
    }

    /** Whether a user has signed in on this device and may be signed in again without asking. */
    public boolean isLoginFree() {
        return mSharedPreferences.getBoolean("login_free", false);
    }

    public void setLoginFree(boolean loginFree) {
        put("login_free", loginFree);
    }

    /** How many times the SDK has started (and logins have counted it). */
    public int getFirstAd() {
        // Reads 0 before anything is stored; setFirstAd overwrites the value, so a count has to be
        // read, increased and written back by the caller.
        return mSharedPreferences.getInt("first_ad", 0);
    }

    public void setFirstAd(int firstAd) {
        put("first_ad", firstAd);
    }

    /** The language the server appointed, or null. */
    public String getLanguage() {
        // Unlike the other texts, this reads null when absent, so callers can tell an unset
        // language from one stored as "".
        return mSharedPreferences.getString("language", null);
    }

    public void setLanguage(String language) {
        put("language", language);
    }

    public void removeLanguage() {
        // Removes the key instead of storing "", because "" would read back as "" rather than
        // null.
        mSharedPreferences.edit().remove("language").apply();
    }

    /** The language the game switched to. */
    public String getSwitchLanguage() {
        return text("switch_language");
    }

    public void setSwitchLanguage(String language) {
        put("switch_language", language);
    }

    /** The login channels the server offers, e.g. "phone,account,fb". */
    public String getLoginType() {
        return text("login_type");
    }

    public void setLoginType(String loginType) {
        put("login_type", loginType);
    }

    public String getNoticeUrl() {
        return text("notice_url");
    }

    public void setNoticeUrl(String noticeUrl) {
        put("notice_url", noticeUrl);
    }

    public boolean getIsShowNotice() {
        return mSharedPreferences.getBoolean("show_notice", false);
    }

    public void setIsShowNotice(boolean show) {
        put("show_notice", show);
    }

    public boolean getIsShowTrialWarnning() {
        return mSharedPreferences.getBoolean("show_trial_warning", false);
    }

    public void setIsShowTrialWarnning(boolean show) {
        put("show_trial_warning", show);
    }

    /**
     * Stored as an int rather than a boolean, and read as 0 when absent.
     */
    public int getChildRegOn() {
        return mSharedPreferences.getInt("child_reg_on", 0);
    }

    public void setChildRegOn(int childRegOn) {
        put("child_reg_on", childRegOn);
    }

    /**
     * Stored as text under "show_fb", unlike the boolean show switches, so any reader of this key
     * must use getString.
     */
    public void setIsShowFb(String isShowFb) {
        put("show_fb", isShowFb);
    }

    public String getAppsflyerKey() {
        return text("appsflyer_key");
    }

    public void setAppsflyerKey(String key) {
        put("appsflyer_key", key);
    }
}
