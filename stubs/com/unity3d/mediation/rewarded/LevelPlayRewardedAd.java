/*
 * Loads succeed for any non-empty unit id without a network request; showing a loaded ad fires
 * displayed, rewarded and closed at once, where LevelPlay shows an ad first.
 */
package com.unity3d.mediation.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * Stand-in for the LevelPlay ad mediation SDK (an ad service, not rebuilt here). A load succeeds for any
 * ad unit id; a shown ad plays to its end at once: displayed, rewarded, closed.
 */
public class LevelPlayRewardedAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private LevelPlayRewardedAdListener listener;
    private boolean ready;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdLoadFailed(new LevelPlayAdError("no ad for unit " + adUnitId));
                } else {
                    ready = true;
                    listener.onAdLoaded(new LevelPlayAdInfo());
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        main.post(new Runnable() {
            @Override
            public void run() {
                LevelPlayAdInfo info = new LevelPlayAdInfo();
                if (!ready) {
                    listener.onAdDisplayFailed(new LevelPlayAdError("no ad loaded"), info);
                    return;
                }
                ready = false;
                listener.onAdDisplayed(info);
                listener.onAdRewarded(new LevelPlayReward(), info);
                listener.onAdClosed(info);
            }
        });
    }
}
