package com.unity3d.mediation;

/**
 * Stand-in for the LevelPlay ad mediation SDK (an ad service, not rebuilt here).
 */
public class LevelPlayInitError {
    private final String message;

    public LevelPlayInitError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
