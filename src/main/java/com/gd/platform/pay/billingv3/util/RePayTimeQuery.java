package com.gd.platform.pay.billingv3.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gd.platform.pay.billingv3.service.PayMissManager;

/**
 * Looks again for missed or pending purchases after a payment went wrong: a bounded series of
 * PayMissManager.payMiss calls on the main looper, until stop().
 */
public class RePayTimeQuery {
    private static final long INTERVAL_MILLIS = 60 * 1000L;
    private static final int TIMES = 5;
    private static RePayTimeQuery rePayTimeQuery;

    private final Context mContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int left;
    private final Runnable query = new Runnable() {
        @Override
        public void run() {
            PayMissManager.payMiss(mContext);
            if (--left > 0) {
                handler.postDelayed(this, INTERVAL_MILLIS);
            }
        }
    };

    private RePayTimeQuery(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized RePayTimeQuery getInstance(Context context) {
        if (rePayTimeQuery == null) {
            rePayTimeQuery = new RePayTimeQuery(context);
        }
        return rePayTimeQuery;
    }

    /** Starts the series unless one is running. */
    public void run() {
        if (left > 0) {
            return;
        }
        left = TIMES;
        handler.postDelayed(query, INTERVAL_MILLIS);
    }

    public void stop() {
        left = 0;
        handler.removeCallbacks(query);
    }
}
