package com.appsflyer;

/**
 * Stand-in for the AppsFlyer Android SDK: predefined event parameter names.
 */
public interface AFInAppEventParameterName {
    String REVENUE = "af_revenue";
}
