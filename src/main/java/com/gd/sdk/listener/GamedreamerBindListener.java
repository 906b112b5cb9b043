package com.gd.sdk.listener;

import java.util.HashMap;

/**
 * Result of GDSDK.gamedreamerBind: {bindType, status}, or the bind screen was closed.
 */
public interface GamedreamerBindListener {
    void onBindResult(HashMap<String, Object> bindInfo);

    void onClose();
}
