package com.dh.platform.a;

import com.dh.platform.entities.DHPlatformLoginResult;

/**
 * Answer of the DH login check.
 */
public interface b {
    void onResult(DHPlatformLoginResult result);

    void onFailed(int code, String msg);
}
