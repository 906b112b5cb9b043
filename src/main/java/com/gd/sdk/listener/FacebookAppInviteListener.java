package com.gd.sdk.listener;

/**
 * Facebook app invite result: code and message.
 */
public interface FacebookAppInviteListener {
    void onResult(int code, String msg);
}
