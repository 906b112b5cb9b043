package com.dh.platform.a;

import com.dh.platform.entities.DHTransData;

/**
 * Answer of the DH pre-order.
 */
public interface d {
    void a(DHTransData data);

    void onFailed(int code, String msg);
}
