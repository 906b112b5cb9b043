package com.gd.platform.listener;

import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;

/**
 * Told by GDLoginGetServer the server the user enters the game on.
 */
public interface GDLoginGetServerListener {
    void onLoginGetServer(User user, Server server);
}
