package com.unity3d.mediation;

/**
 * Stand-in for the LevelPlay ad mediation SDK (an ad service, not rebuilt here).
 */
public class LevelPlayAdInfo {
}
