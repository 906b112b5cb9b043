package com.gd.sdk.listener;

/**
 * Result of GDSDK.gamedreamerInviteLink: the invite link, or the failure text.
 */
public interface GamedreamerInviteLinkListener {
    void onResult(boolean success, String link, String msg);
}
