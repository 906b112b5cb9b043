package com.gd.sdk.listener;

import java.util.HashMap;

/**
 * Local product prices: product id to {currency, amount, ...}, or the failure text.
 */
public interface GamedreamerLocalInfoListener {
    void onLocalInfo(HashMap<String, Object> localInfo);

    void onFail(String msg);
}
