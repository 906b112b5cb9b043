package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the LevelPlay ad mediation SDK (an ad service, not rebuilt here). Init succeeds for any
 * non-empty app key; answers come on the main thread, as the SDK's do.
 */
public class LevelPlay {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void setMetaData(String key, String value) {
        Log.d("LevelPlay", "meta data " + key + "=" + value);
    }

    public static void init(Context context, final LevelPlayInitRequest request, final LevelPlayInitListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (request.appKey == null || request.appKey.isEmpty()) {
                    listener.onInitFailed(new LevelPlayInitError("no app key"));
                } else {
                    listener.onInitSuccess(new LevelPlayConfiguration());
                }
            }
        });
    }

    public static void validateIntegration(Context context) {
        Log.d("LevelPlay", "stand-in: no ad networks to validate");
    }

    public static void launchTestSuite(Context context) {
        Log.d("LevelPlay", "stand-in: no test suite");
    }
}
