package com.dh.analysis.channel.dianhun;

import android.app.Activity;
import android.util.Log;

import com.dh.analysis.AnalysisChannel;

import java.util.Map;

/**
 * The DH platform's own data collection. Its data server is not part of this build, so the
 * events are written to the log.
 */
public class DHAnalysis2dianhun extends AnalysisChannel {
    private static final String TAG = "DHAnalysis2dianhun";
    private static final DHAnalysis2dianhun INSTANCE = new DHAnalysis2dianhun();

    public static DHAnalysis2dianhun getInstance() {
        return INSTANCE;
    }

    @Override
    public void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue) {
        Log.i(TAG, eventName + " " + eventValue);
    }

    @Override
    public String sdkVersion() {
        return "1.0";
    }
}
