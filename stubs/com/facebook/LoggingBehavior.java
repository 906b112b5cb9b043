package com.facebook;

/**
 * Stand-in for the Facebook Android SDK: what the SDK logs when debugging is on.
 */
public enum LoggingBehavior {
    APP_EVENTS
}
