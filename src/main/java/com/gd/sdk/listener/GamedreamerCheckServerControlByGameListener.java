package com.gd.sdk.listener;

import com.gd.gdlib.dto.Server;

/**
 * Result of the game-controlled GDSDK.gamedreamerCheckServer: success with the server, or the failure text.
 */
public interface GamedreamerCheckServerControlByGameListener {
    void onCheckServerSuccess(Server server);

    void onCheckServerFail(String failMsg);
}
