package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer Android SDK: attribution results of the install and of opened links.
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}
