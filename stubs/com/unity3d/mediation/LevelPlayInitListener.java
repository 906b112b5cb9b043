package com.unity3d.mediation;

/**
 * Stand-in for the LevelPlay ad mediation SDK (an ad service, not rebuilt here).
 */
public interface LevelPlayInitListener {
    void onInitFailed(LevelPlayInitError error);

    void onInitSuccess(LevelPlayConfiguration configuration);
}
