package com.gd.sdk.listener;

/**
 * Facebook share result: 1 shared, 2 cancelled, -1 error.
 */
public interface GamedreamerFacebookShareListener {
    void onFacebookShare(int code);
}
