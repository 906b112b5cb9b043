package com.unity3d.mediation.rewarded;

/**
 * Stand-in for the LevelPlay ad mediation SDK (an ad service, not rebuilt here).
 */
public class LevelPlayReward {
}
