/*
 * Logs Firebase Analytics events for the SDK and, once at startup, turns six Remote Config
 * booleans into prediction events. The single shared instance must get init() first: it stores the
 * platform string and machine ID that later event bundles carry, creates the analytics handle,
 * logs an init event and starts the remote config fetch. Each public event method first calls
 * checkInit(), so calls made before init(), or after init() failed before the analytics handle was
 * set, are dropped with an error log. Each event method builds a new Bundle, adds machineId when
 * it is non-empty and adds platform, then logs it under a fixed event name.
 */
package com.gd.sdk.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.app.GDAppInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class GDFirebaseAnalytics {
    private static final String TAG = "GDSDK_FirebaseAnalytics";
    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance()
     * always returns this one object and its fields are shared by every caller.
     */
    private static final GDFirebaseAnalytics ourInstance = new GDFirebaseAnalytics();

    /**
     * Stays null until init() gets past FirebaseAnalytics.getInstance; checkInit() treats null as
     * "not initialized".
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Read by every event method, which leaves out the machineId parameter when this is empty.
     */
    private String mMachineID;
    /**
     * Loaded from the string resource "gd_platform"; init() adds it only when non-null and
     * non-empty, but the event methods add it whatever its value.
     */
    private String mPlatform;

    /**
     * Joined with one of the six keys below to form an event name, e.g. "prediction_" +
     * "android_churn_midrisk" gives "prediction_android_churn_midrisk".
     */
    private static final String PREDICTION = "prediction_";
    /**
     * Each of these strings is both a Remote Config key read as a boolean and the suffix of the
     * matching prediction event name.
     */
    private static final String ANDROID_SPEND_HIGH_RISK = "android_spend_highrisk";
    private static final String ANDROID_SPEND_MID_RISK = "android_spend_midrisk";
    private static final String ANDROID_SPEND_LOW_RISK = "android_spend_lowrisk";

    private static final String ANDROID_CHURN_HIGH_RISK = "android_churn_highrisk";
    private static final String ANDROID_CHURN_MID_RISK = "android_churn_midrisk";
    private static final String ANDROID_CHURN_LOW_RISK = "android_churn_lowrisk";

    public static GDFirebaseAnalytics getInstance() {
        return ourInstance;
    }

    private GDFirebaseAnalytics() {
    }

    /**
     * Steps run in order: platform resource, analytics handle, machine ID, init event, then remote
     * config. Any exception stops the rest and is only logged. If it is thrown after the analytics
     * handle is set, checkInit() will still pass later.
     */
    public void init(Context activity) {
        try {
            mPlatform = ResLoader.getString(activity, "gd_platform");
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle pebblebundle = new Bundle();
            mMachineID = GDAppInfo.getInstance().getMachineID(activity);
            if (!mMachineID.isEmpty())
                pebblebundle.putString("machineId", mMachineID);

            if (mPlatform != null && !mPlatform.isEmpty())
                pebblebundle.putString("platform", mPlatform);

            // The init event gets the same machineId and platform as later events but is logged
            // without checkInit(), because the handle was just created.
            mFirebaseAnalytics.logEvent("SDK_AD_init", pebblebundle);

            // Runs last, so the init event is already logged before the remote fetch starts; its
            // exceptions are caught by the same handler.
            firebaseRemoteInit(activity);

        } catch (Exception e) {
            Log.e(TAG, "GDFirebaseAnalytics 初始化失敗，請檢查google-services.json文件、包名以及build.gradle配置!");
            Log.e(TAG, "GDFirebaseAnalytics initialized false! Check the google-services.json、build.gradle and PackageName!", e);
        }
    }

    /**
     * Uses default fetch settings, loads in-app defaults from the XML resource
     * "gd_remote_config_defaults" and starts an asynchronous fetchAndActivate; the two setup calls
     * are not awaited before the fetch.
     */
    private void firebaseRemoteInit(Context activity) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // The XML is looked up by name at runtime. Its values are what getBoolean returns for keys
        // the fetch did not supply.
        mFirebaseRemoteConfig.setDefaultsAsync(ResLoader.getXmlIdByName(activity, "gd_remote_config_defaults"));

        // 進入遊戲就列出 firebase 後台 remote config 設定同意後可改值的 Key
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            // Runs whether or not the fetch succeeded. On failure the reads below see whatever
            // values were active before, or the XML defaults, and a key found in neither reads as
            // false.
            @Override
            public void onComplete(Task<Boolean> task) {

                Log.d(TAG, "fetchAndActivate , onComplete().");

                //檢查非同步是否成功
                if (task.isSuccessful()) {
                    Log.d(TAG, "fetchAndActivate , task success.");
                } else {
                    Log.d(TAG, "fetchAndActivate , task failed.");
                }

                // Six independent reads. They are not exclusive levels, so a spend and a churn
                // flag, or even two spend levels, can all be true together.
                boolean remoteConfig_androidspend_highrisk = mFirebaseRemoteConfig.getBoolean(ANDROID_SPEND_HIGH_RISK);
                boolean remoteConfig_androidspend_midrisk = mFirebaseRemoteConfig.getBoolean(ANDROID_SPEND_MID_RISK);
                boolean remoteConfig_androidspend_lowrisk = mFirebaseRemoteConfig.getBoolean(ANDROID_SPEND_LOW_RISK);

                boolean remoteConfig_androidchurn_highrisk = mFirebaseRemoteConfig.getBoolean(ANDROID_CHURN_HIGH_RISK);
                boolean remoteConfig_androidchurn_midrisk = mFirebaseRemoteConfig.getBoolean(ANDROID_CHURN_MID_RISK);
                boolean remoteConfig_androidchurn_lowrisk = mFirebaseRemoteConfig.getBoolean(ANDROID_CHURN_LOW_RISK);

                Log.d(TAG,
                        "fetchAndActivate"
                                + "\n" + ANDROID_SPEND_HIGH_RISK + ":" + remoteConfig_androidspend_highrisk
                                + "\n" + ANDROID_SPEND_MID_RISK + ":" + remoteConfig_androidspend_midrisk
                                + "\n" + ANDROID_SPEND_LOW_RISK + ":" + remoteConfig_androidspend_lowrisk
                                + "\n" + ANDROID_CHURN_HIGH_RISK + ":" + remoteConfig_androidchurn_highrisk
                                + "\n" + ANDROID_CHURN_MID_RISK + ":" + remoteConfig_androidchurn_midrisk
                                + "\n" + ANDROID_CHURN_LOW_RISK + ":" + remoteConfig_androidchurn_lowrisk
                                + "\n");

                // Each true flag logs its own prediction event with no parameters. For example,
                // spend_highrisk and churn_lowrisk both true give two events, and all six false
                // give none.
                if (remoteConfig_androidspend_highrisk) {

                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_SPEND_HIGH_RISK, null);
                }

                if (remoteConfig_androidspend_midrisk) {

                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_SPEND_MID_RISK, null);
                }

                if (remoteConfig_androidspend_lowrisk) {

                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_SPEND_LOW_RISK, null);
                }

                if (remoteConfig_androidchurn_highrisk) {

                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_CHURN_HIGH_RISK, null);
                }

                if (remoteConfig_androidchurn_midrisk) {

                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_CHURN_MID_RISK, null);
                }

                if (remoteConfig_androidchurn_lowrisk) {

                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_CHURN_LOW_RISK, null);
                }

            }
        });
    }


    /**
     * Logs "gd_first_open" each time it is called; nothing here records whether it was already
     * sent, so the caller must call it only once.
     */
    public void firstOpenEvent() {
        // checkInit() returns true when the SDK is NOT ready, so true means skip the event.
        if (checkInit())
            return;

        Bundle pebblebundle = new Bundle();
        if (!mMachineID.isEmpty())
            pebblebundle.putString("machineId", mMachineID);

        pebblebundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("gd_first_open", pebblebundle);
    }

    public void startGameEvent(String roleid, String rolename, String serverCode) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("roleid", roleid);
        bundle.putString("rolename", rolename);
        bundle.putString("servercode", serverCode);
        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("start_game", bundle);
    }

    /**
     * The event name comes from the caller. machineId and platform go in before the map entries,
     * so a map key "machineId" or "platform" replaces them. Every map value is sent as its
     * toString().
     */
    public void sendEvent(String vaule, Map<String, Object> pebble) {
        if (checkInit())
            return;

        Bundle pebblebundle = new Bundle();
        if (!mMachineID.isEmpty())
            pebblebundle.putString("machineId", mMachineID);

        pebblebundle.putString("platform", mPlatform);

        if (pebble != null) {
            Set<String> keys = pebble.keySet();

            // A null map value makes requireNonNull throw NullPointerException. This method does
            // not catch it, so nothing is logged and the exception reaches the caller.
            for (String key : keys)
                pebblebundle.putString(key, Objects.requireNonNull(pebble.get(key)).toString());
        }

        mFirebaseAnalytics.logEvent(vaule, pebblebundle);
    }

    /**
     * The first argument is sent unchanged as the "isFirst" string. The login type key here is
     * "login_type", while clickLoginEvent and loginFailEvent use "loginType".
     */
    public void loginEvent(String fg, String userid, String login_type, String loginViewType) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("userid", userid);
        bundle.putString("login_type", login_type);

        bundle.putString("isFirst", fg);
        bundle.putString("loginViewType", loginViewType);
        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("login", bundle);
    }

    /**
     * Same bundle shape as sdkPluginFinish and sdkStartViewFinish: only "isFirst", machineId and
     * platform, under a different event name.
     */
    public void openSdkStartViewEvent(String fg) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("isFirst", fg);
        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("open_sdk_startview", bundle);
    }

    public void sdkPluginFinish(String fg) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("isFirst", fg);
        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("sdk_plugin_finish", bundle);
    }

    public void sdkStartViewFinish(String fg) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("isFirst", fg);
        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("sdk_startview_finish", bundle);
    }

    /**
     * Logged as "show_sdk_loginview", the name Analytics reports show, not the method name.
     */
    public void openLoginView(String fg, String loginViewType) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("isFirst", fg);
        bundle.putString("loginViewType", loginViewType);
        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("show_sdk_loginview", bundle);
    }

    /**
     * Carries the login type as "loginType" next to the view type, so start and failure events can
     * be matched by type.
     */
    public void startLogin(String fg, String loginViewType, String loginType) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("isFirst", fg);
        bundle.putString("loginViewType", loginViewType);
        bundle.putString("loginType", loginType);

        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("sdk_start_login", bundle);
    }

    /**
     * One key, "loginType", plus the common fields.
     */
    public void clickLoginEvent(String login_type) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("loginType", login_type);
        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("click_login", bundle);
    }

    /**
     * The error text goes into "errorMsg" without trimming, so Analytics gets it exactly as
     * passed.
     */
    public void loginFailEvent(String login_type, String msg) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("loginType", login_type);
        bundle.putString("errorMsg", msg);
        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("sdk_login_fail", bundle);
    }

    /**
     * Logged as "create_role", with role id and name only.
     */
    public void newRoleEvent(String roleid, String rolename) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("roleid", roleid);
        bundle.putString("rolename", rolename);
        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("create_role", bundle);
    }

    /**
     * Role level is sent as a string, as given by the caller.
     */
    public void saveRoleEvent(String roleid, String rolename, String rolelevel) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("roleid", roleid);
        bundle.putString("rolename", rolename);
        bundle.putString("rolelevel", rolelevel);
        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("save_role", bundle);
    }

    /**
     * No caller data, only machineId and platform under "enter_payment".
     */
    public void enterSDKPayCenterEvent() {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();

        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("enter_payment", bundle);
    }

    /**
     * Always uses currency "TWD" and sends tradeSeq as the transaction id. The int goes to a
     * string and is parsed back by the other overload, e.g. 150 becomes "150" and then 150.0.
     * checkInit() runs again in that overload.
     */
    public void purchaseEvent(int amount, String tradeSeq, String paycategory) {
        if (checkInit())
            return;

        purchaseEvent(tradeSeq, "TWD", String.valueOf(amount), paycategory);
    }

    /**
     * adAmount must be numeric text: Double.parseDouble throws NumberFormatException on text such
     * as "12a" and NullPointerException on null, and neither is caught here. "items" is a
     * one-element array holding only item_id.
     */
    public void purchaseEvent(String adTransactionId, String adCurrency, String adAmount, String itemID) {
        if (checkInit())
            return;

        Bundle mParams = new Bundle();
        mParams.putString("transaction_id", adTransactionId);
        mParams.putString("currency", adCurrency);
        mParams.putDouble("value", Double.parseDouble(adAmount));
        Bundle[] bundles = new Bundle[1];
        Bundle b = new Bundle();
        b.putString("item_id", itemID);
        bundles[0] = b;
        mParams.putParcelableArray("items", bundles);

        if (!mMachineID.isEmpty())
            mParams.putString("machineId", mMachineID);

        mParams.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("purchase", mParams);
    }

    /**
     * Logged as "share", with role id and name plus the common fields.
     */
    public void shareSuccessEvent(String roleid, String rolename) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("roleid", roleid);
        bundle.putString("rolename", rolename);
        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("share", bundle);
    }

    /**
     * The username argument is sent under the key "userid", and the registration method under
     * "regNewAccountWay".
     */
    public void regNewAccountEvent(String username, String regNewAccountWay, String roleid, String rolename) {
        if (checkInit())
            return;

        Bundle bundle = new Bundle();
        bundle.putString("userid", username);
        bundle.putString("roleid", roleid);
        bundle.putString("rolename", rolename);
        bundle.putString("regNewAccountWay", regNewAccountWay);

        if (!mMachineID.isEmpty())
            bundle.putString("machineId", mMachineID);

        bundle.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("sign_up", bundle);
    }

    /**
     * Inverted sense: returns true, after logging an error, when the analytics handle is null, and
     * callers return at once on true.
     */
    private boolean checkInit(){
        if (mFirebaseAnalytics == null) {
            Log.e(TAG, "sendEvent: " + "GDFirebaseAnalytics Not initialized！Call init() first.");
            return true;
        }
        return false;
    }
}
