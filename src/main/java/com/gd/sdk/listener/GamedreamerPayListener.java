package com.gd.sdk.listener;

/**
 * Pay result: success and the points bought.
 */
public interface GamedreamerPayListener {
    void onPayResult(boolean success, int point);
}
