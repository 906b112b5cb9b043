package com.appsflyer;

/**
 * Stand-in for the AppsFlyer Android SDK: the mediation network an ad revenue came through.
 */
public enum MediationNetwork {
    IRONSOURCE, APPLOVIN_MAX, GOOGLE_ADMOB, UNITY, YANDEX, CHARTBOOST, CUSTOM_MEDIATION
}
