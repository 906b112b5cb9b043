package com.gd.sdk.listener;

/**
 * Single-pay result, then the end of the pay flow.
 */
public interface GamedreamerPayResultAndFinishListener {
    void onPayResult(boolean success, int point);

    void onFinish();
}
