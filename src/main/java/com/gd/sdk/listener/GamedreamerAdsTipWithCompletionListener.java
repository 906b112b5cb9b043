package com.gd.sdk.listener;

/**
 * The ads settings tip was handled.
 */
public interface GamedreamerAdsTipWithCompletionListener {
    void onCallBack();
}
