/*
 * Builds a read-only diagnostic screen that lists SDK integration checks in an expandable list.
 * init() assembles GDDebugParent entries in a fixed order. First comes a configuration entry
 * filled from app and SDK version data, then a billing entry that inspects the app's declared
 * permissions. After those come required and optional entries whose child records come from the
 * map returned by GDDebugSharedPreferences.getDebugList(), looked up by each entry's method key.
 * The list is handed to GDDebugExpandableAdapter while a loading layout is shown, and the header
 * back button closes the screen.
 */
package com.gd.platform.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDDebugParent;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.adapter.GDDebugExpandableAdapter;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GdDebugActivity extends GDBaseActivity {

    private Button gd_header_back;
    private TextView gd_header_title;
    private ExpandableListView gd_listview;

    private GDDebugExpandableAdapter mAdapter;
    private final List<GDGameSystemMessageData> dataList = new ArrayList<>();

    private GDLoadingLayout gd_loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }

    /**
     * Builds the whole list synchronously, with the loading view switched to state 2 before
     * building and to state 0 once the adapter is attached, so the loading state covers the entire
     * build.
     */
    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_debug"));

        gd_loading.showView(2);

        // requiredMethod and requiredMethodExplain are parallel arrays of 14 entries each: index i
        // of one is the key and index i of the other its explanation, so an entry added to one
        // must go into the other at the same position. Indexes 0 and 1 are not looked up in
        // preferences; they are built by setConfigDebugItem and setBillingDebugItem.
        String[] requiredMethod = {"config", "com.android.vending.BILLING", GDDebugSharedPreferences.GD_USER, GDDebugSharedPreferences.GD_INIT, GDDebugSharedPreferences.GD_LOGIN, GDDebugSharedPreferences.GD_CHECK_SERVER, GDDebugSharedPreferences.GD_NEW_ROLE, GDDebugSharedPreferences.GD_SELECT_ROLE, GDDebugSharedPreferences.GD_SINGLE_PAY,
                GDDebugSharedPreferences.GD_AF_INIT, GDDebugSharedPreferences.GD_AF_LOGIN, GDDebugSharedPreferences.GD_AF_PURASE, GDDebugSharedPreferences.GD_EVENT_START_GAME, GDDebugSharedPreferences.GD_NOTIFICATION_PERMISSION};

        String[] requiredMethodExplain = {"配置信息", "谷歌支付權限", GDDebugSharedPreferences.GD_USER_EXPLAIN, GDDebugSharedPreferences.GD_INIT_EXPLAIN, GDDebugSharedPreferences.GD_LOGIN_EXPLAIN, GDDebugSharedPreferences.GD_CHECK_SERVER_EXPLAIN, GDDebugSharedPreferences.GD_NEW_ROLE_EXPLAIN, GDDebugSharedPreferences.GD_SELECT_ROLE_EXPLAIN, GDDebugSharedPreferences.GD_SINGLE_PAY_EXPLAIN,
                GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN, GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN, GDDebugSharedPreferences.GD_EVENT_START_GAME_EXPLAIN, GDDebugSharedPreferences.GD_NOTIFICATION_PERMISSION_EXPLAIN};

        // Optional checks, also as parallel arrays of 4 entries each; they are appended after
        // every required entry and marked as not required.
        String[] selectedMethod = {GDDebugSharedPreferences.GD_APPSFLYER, GDDebugSharedPreferences.GD_PAY_LOCAL, GDDebugSharedPreferences.GD_EVENT, "gamedreamerAddLocalNotification"};
        String[] selectedMethodExplain = {GDDebugSharedPreferences.GD_APPSFLYER_EXPLAIN, GDDebugSharedPreferences.GD_PAY_LOCAL_EXPLAIN, GDDebugSharedPreferences.GD_EVENT_EXPLAIN, "添加本地通知"};

        // Final order is config, billing, the 12 remaining required entries, then the 4 optional
        // ones, 18 items in all.
        List<GDDebugParent> debugParents = new ArrayList<>();
        GDDebugParent config = setConfigDebugItem(requiredMethod[0], requiredMethodExplain[0]);
        GDDebugParent permission = setBillingDebugItem(requiredMethod[1], requiredMethodExplain[1]);
        debugParents.add(config);
        debugParents.add(permission);
        // Stored debug records keyed by method name; each value is cast to fastjson's JSON before
        // conversion, so stored values are expected to be JSON objects.
        Map<String, Object> spMap = new GDDebugSharedPreferences(getActivity()).getDebugList();
        // Starts at 2 because the first two keys were built above.
        for (int i = 2; i < requiredMethod.length; i++) {
            GDDebugParent debugParent = new GDDebugParent();
            debugParent.setMethod(requiredMethod[i]);
            debugParent.setRequire(true);
            debugParent.setInstructions(requiredMethodExplain[i]);
            //根据key值获取本地值
            GDDebugParent spDebugParent = JSONObject.toJavaObject((JSON) spMap.get(requiredMethod[i]), GDDebugParent.class);
            // Stored children are copied onto the fresh entry only when a stored record exists and
            // carries children; otherwise the entry shows its key and explanation alone. Method,
            // require flag and explanation always come from the arrays, never from the stored
            // record.
            if (!(spDebugParent == null) && !(spDebugParent.getDebugChildren() == null)) {
                debugParent.setDebugChildren(spDebugParent.getDebugChildren());
                System.out.println("bajie: " + spDebugParent.getDebugChildren());
            }
            debugParents.add(debugParent);
        }
        for (int i = 0; i < selectedMethod.length; i++) {
            GDDebugParent debugParent = new GDDebugParent();
            debugParent.setMethod(selectedMethod[i]);
            debugParent.setRequire(false);
            debugParent.setInstructions(selectedMethodExplain[i]);
            //根据key值获取本地值
            GDDebugParent spDebugParent = JSONObject.toJavaObject((JSON) spMap.get(selectedMethod[i]), GDDebugParent.class);
            if (!(spDebugParent == null) && !(spDebugParent.getDebugChildren() == null)) {
                debugParent.setDebugChildren(spDebugParent.getDebugChildren());
            }
            debugParents.add(debugParent);
        }
        mAdapter = new GDDebugExpandableAdapter(getActivity(), debugParents);
        gd_listview.setAdapter(mAdapter);
        gd_loading.showView(0);
    }

    //設定權限的Debug選項
    private GDDebugParent setBillingDebugItem(String method, String instructions) {
        //資料
        GDDebugParent billing = new GDDebugParent();
        String str;
        boolean isSetPermission = false;
        // isSetPermission starts false, so if the package lookup throws NameNotFoundException the
        // entry reports the missing-permission warning.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS);
            isSetPermission = Arrays.asList(packageInfo.requestedPermissions).contains("com.android.vending.BILLING");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        billing.setMethod(method);
        // Unlike the other required entries, this entry's require flag mirrors whether the app
        // declares the billing permission, so it is false when the permission is missing.
        billing.setRequire(isSetPermission);
        if (isSetPermission) {
            str = "已經檢查到谷歌支付權限。";
        } else {
            str = "警告！沒有檢測到谷歌支付權限。";
        }
        billing.setInstructions(instructions);
        billing.setDebugContent(str);
        return billing;
    }

    /**
     * Builds the configuration entry, whose children are nine label/value rows: package name,
     * version info, SDK version, channel, Facebook app id, LINE id, and the AppsFlyer, Facebook
     * and Firebase config library versions.
     */
    private GDDebugParent setConfigDebugItem(String method, String instructions) {
        GDDebugParent config = new GDDebugParent();
        config.setMethod(method);
        config.setRequire(true);
        config.setInstructions(instructions);
        String packageName = getActivity().getPackageName();
        String versionInfo = GDAppInfo.getInstance().getVersionInfo(getActivity());
        String gd_platform = GDAppInfo.getInstance().getPlatform(getActivity());
        String facebook_app_id = GDAppInfo.getInstance().getHostFaceBookId(getActivity());
        String gd_line_id = GDAppInfo.getInstance().getHostLineId(getActivity());

        String sdkVersion = GDAppInfo.getInstance().getSDKVersion(this);
        String appsflyerSdkVersion = AppsFlyerLib.getInstance().getSdkVersion();
        String facebookSdkVersion = FacebookSdk.getSdkVersion();
        String firebaseSdkVersion = ResLoader.getString(this, "firebase_sdk_version");
        // Children are written by hand as a JSON array string of objects with a params key for the
        // label and a time key for the value. This is the same string form getDebugChildren
        // returns for stored records, since both go into setDebugChildren. Values are concatenated
        // as they are, so a null value appears as the text null.
        String children = "[" +
                "{\"params\":\"包名\",\"time\":\"" + packageName + "\"}," +
                "{\"params\":\"版本信息\",\"time\":\"" + versionInfo + "\"}," +
                "{\"params\":\"SDK版本\",\"time\":\"" + sdkVersion + "\"}," +
                "{\"params\":\"渠道\",\"time\":\"" + gd_platform + "\"}," +
                "{\"params\":\"fbid\",\"time\":\"" + facebook_app_id + "\"}," +
                "{\"params\":\"line id\",\"time\":\"" + gd_line_id + "\"}," +
                "{\"params\":\"AppsFlyer版本\",\"time\":\"" + appsflyerSdkVersion + "\"}," +
                "{\"params\":\"Facebook版本\",\"time\":\"" + facebookSdkVersion + "\"}," +
                "{\"params\":\"Firebase-config庫版本\",\"time\":\"" + firebaseSdkVersion + "\"}" +
                "]";
        config.setDebugChildren(children);
        return config;
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered in bindListener, so this is the only click handled.
        if (v == gd_header_back) {
            getActivity().finish();
        }
    }

}
