package com.gd.sdk.listener;

import com.gd.gdlib.dto.Server;

/**
 * Result of GDSDK.gamedreamerCheckServer: the server that passed the check.
 */
public interface GamedreamerCheckServerListener {
    void onCheckServer(Server server);
}
