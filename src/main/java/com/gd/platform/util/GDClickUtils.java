package com.gd.platform.util;

import android.os.SystemClock;

public class GDClickUtils {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /** Whether a touch comes within half a second of the last one let through. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
