package com.dh.framework.app;

import android.app.Application;

import com.dh.framework.DHFramework;

/**
 * Loads the DH settings when the process starts, so that they are there before any activity.
 */
public class DHApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DHFramework.getInstance().getConf(this);
    }
}
