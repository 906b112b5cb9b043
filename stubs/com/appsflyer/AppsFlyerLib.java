package com.appsflyer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer Android SDK: no attribution server is reached. Events are written to the log and
 * need a dev key to succeed. start answers the conversion listener on the main thread, as for an
 * organic install (first launch on the first start in this process); an opened link goes to
 * onAppOpenAttribution with the parameters it carries.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private String appInviteOneLink;
    private String currencyCode;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    public void setDebugLog(boolean debug) {
        Log.d(TAG, "debug log " + debug);
    }

    public void init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
    }

    public void enableTCFDataCollection(boolean enable) {
        Log.d(TAG, "TCF data collection " + enable);
    }

    public void setAppInviteOneLink(String oneLinkId) {
        appInviteOneLink = oneLinkId;
    }

    public String getAppInviteOneLink() {
        return appInviteOneLink;
    }

    public void start(Context context) {
        if (conversionListener == null) {
            return;
        }
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("af_status", "Organic");
        conversion.put("is_first_launch", !started);
        started = true;
        AppsFlyerConversionListener listener = conversionListener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(conversion));
    }

    /**
     * The app was opened by a link: its query parameters are the attribution data.
     */
    public void performOnAppAttribution(Context context, Uri link) {
        Map<String, String> attribution = new HashMap<>();
        for (String name : link.getQueryParameterNames()) {
            attribution.put(name, link.getQueryParameter(name));
        }
        if (conversionListener != null) {
            conversionListener.onAppOpenAttribution(attribution);
        }
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        if (devKey == null || devKey.isEmpty()) {
            if (listener != null) {
                listener.onError(1, "no dev key");
            }
            return;
        }
        Log.d(TAG, eventName + " " + eventValues + " " + currencyCode);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        Log.d(TAG, "ad revenue " + adRevenueData + " " + additionalParameters);
    }
}
