package com.gd.platform.listener;

/**
 * Called when the user confirms binding a channel ("fb", "line", "google", ...).
 */
public interface OnBindingActionListener {
    void onBindingAction(String channelType);
}
