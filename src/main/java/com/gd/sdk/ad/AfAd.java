/*
 * Reports one ad impression's revenue to AppsFlyer. adRevenue maps the free-text mediation name to
 * an AppsFlyer MediationNetwork constant through getMediationNetwork, then adds user id, machine
 * id and platform to the extra parameters before logging.
 */
package com.gd.sdk.ad;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AfAd {
    private static final String TAG = "GDSDK_AfAd";

    /**
     * 廣告收益回傳 AF
     */
    public static void adRevenue(Context context, String mediationNetwork, double revenue, Map<String, Object> additionalParameters) {
        Log.i(TAG, "adRevenue() called with: context = [" + context + "], mediationNetwork = [" + mediationNetwork + "], revenue = [" + revenue + "], additionalParameters = [" + additionalParameters + "]");
        MediationNetwork network = getMediationNetwork(mediationNetwork);
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        // The monetization network string is fixed to "ironsource" and the currency to USD
        // whatever mediationNetwork is passed; only the mediation enum changes with the input.
        AFAdRevenueData afAdRevenueData = new AFAdRevenueData("ironsource", network, "USD", revenue);
        // A null map is replaced by a new one, but a caller's non-null map is filled in place with
        // the keys added below.
        if (additionalParameters == null) {
            additionalParameters = new HashMap<>();
        }
        GDInfoUser userInfo = GDLib.getInstance().getUserInfo(context);
        if (userInfo != null) {
            String userId = userInfo.getUserid();
            additionalParameters.put("userid", userId);
        }
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        // An empty machine id is left out, while platform below is always put, even if the
        // resource is empty.
        if (!machineID.isEmpty()) {
            additionalParameters.put("machineId", machineID);
        }
        String platform = ResLoader.getString(context, "gd_platform");
        additionalParameters.put("platform", platform);
        instance.logAdRevenue(afAdRevenueData, additionalParameters);
    }

    private static MediationNetwork getMediationNetwork(String mediationNetwork) {
        // Checks run in order on the lowercased name and the first substring match wins, so
        // "UnityAds" becomes "unityads" and maps to UNITY, and a name matching nothing maps to
        // CUSTOM_MEDIATION.
        String lowerCase = mediationNetwork.toLowerCase(Locale.ROOT);
        MediationNetwork network;
        if (lowerCase.contains("ironsource") || lowerCase.contains("is")){
            network = MediationNetwork.IRONSOURCE;
        }
        else if (lowerCase.contains("unity")) {
            network = MediationNetwork.UNITY;
        }
        else if (lowerCase.contains("admob") || lowerCase.contains("google")) {
            network = MediationNetwork.GOOGLE_ADMOB;
        }
        else if (lowerCase.contains("yandex")) {
            network = MediationNetwork.YANDEX;
        }
        else if (lowerCase.contains("applovin")) {
            network = MediationNetwork.APPLOVIN_MAX;
        }
        else if (lowerCase.contains("chart")) {
            network = MediationNetwork.CHARTBOOST;
        }
        else {
            network = MediationNetwork.CUSTOM_MEDIATION;
        }
        return network;
    }
}
