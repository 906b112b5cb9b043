package com.gd.sdk.listener;

/**
 * Result of GDSDK.gamedreamerStart: the start screens finished, or the game must exit.
 */
public interface GamedreamerStartListener {
    void onSuccess();

    void onExit();
}
