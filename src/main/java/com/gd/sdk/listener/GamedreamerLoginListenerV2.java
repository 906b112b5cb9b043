package com.gd.sdk.listener;

import com.gd.gdlib.dto.User;

/**
 * Result of GDSDK.gamedreamerLoginV2: the logged-in user.
 */
public interface GamedreamerLoginListenerV2 {
    void onLogin(User user);
}
