package com.gd.sdk.listener;

import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;

/**
 * Result of the deprecated GDSDK.gamedreamerLogin: the user and the chosen server.
 */
public interface GamedreamerLoginListener {
    void onLogin(User user, Server server);
}
