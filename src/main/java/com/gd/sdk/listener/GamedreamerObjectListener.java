package com.gd.sdk.listener;

/**
 * A platform result handed on as JSON.
 */
public interface GamedreamerObjectListener {
    void onObject(String json);
}
