package com.gd.sdk.listener;

/**
 * Member centre result: the user logged out.
 */
public interface GamedreamerMemberListener {
    void onLogout();
}
