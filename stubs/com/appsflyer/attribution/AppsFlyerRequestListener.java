package com.appsflyer.attribution;

/**
 * Stand-in for the AppsFlyer Android SDK: the outcome of logging an event.
 */
public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
