package com.gd.sdk.listener;

import com.gd.gdlib.dto.Server;

/**
 * Result of GDSDK.gamedreamerServerList: the server the user chose.
 */
public interface GamedreamerServerListListener {
    void onServerList(Server server);
}
