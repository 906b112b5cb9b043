package com.gd.sdk;

/**
 * How a local notification repeats; stored by name with the notification.
 */
public enum GDRepeatType {
    NONE, DAILY, WEEKLY, MONTHLY
}
