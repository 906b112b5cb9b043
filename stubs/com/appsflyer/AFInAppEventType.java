package com.appsflyer;

/**
 * Stand-in for the AppsFlyer Android SDK: predefined event names.
 */
public interface AFInAppEventType {
    String PURCHASE = "af_purchase";
}
