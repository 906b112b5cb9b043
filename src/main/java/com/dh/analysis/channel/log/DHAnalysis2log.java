package com.dh.analysis.channel.log;

import android.app.Activity;
import android.util.Log;

import com.dh.analysis.AnalysisChannel;

import java.util.Map;

/**
 * The "log" analysis channel: writes each event to the log, at the level the event's log_level
 * names (e, w, i, otherwise d).
 */
public class DHAnalysis2log extends AnalysisChannel {
    private static final String TAG = "DHAnalysis2log";
    private static final DHAnalysis2log INSTANCE = new DHAnalysis2log();

    public static DHAnalysis2log getInstance() {
        return INSTANCE;
    }

    @Override
    public void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue) {
        String line = eventName + " " + eventValue;
        Object level = eventValue.get("log_level");
        if ("e".equals(level)) {
            Log.e(TAG, line);
        } else if ("w".equals(level)) {
            Log.w(TAG, line);
        } else if ("i".equals(level)) {
            Log.i(TAG, line);
        } else {
            Log.d(TAG, line);
        }
    }

    @Override
    public String sdkVersion() {
        return "1.0";
    }
}
