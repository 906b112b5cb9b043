package com.gd.sdk.ump;

/**
 * Result of the consent flow in GDUmp.init.
 */
public interface GDUmpListener {
    void onResult(boolean success, String message);
}
