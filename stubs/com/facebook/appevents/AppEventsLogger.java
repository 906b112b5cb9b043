package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for the Facebook Android SDK (App Events): events are written to the log, none is sent.
 */
public class AppEventsLogger {
    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    /**
     * Nothing checks the event name here, whereas the library drops events whose names break its
     * naming rules.
     */
    public void logEvent(String eventName, Bundle parameters) {
        Log.d("AppEventsLogger", packageName + " " + eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.d("AppEventsLogger", packageName + " " + eventName + " " + valueToSum + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.d("AppEventsLogger", packageName + " purchase " + purchaseAmount + " " + currency + " " + parameters);
    }
}
