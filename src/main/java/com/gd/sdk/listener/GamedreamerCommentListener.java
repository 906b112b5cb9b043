package com.gd.sdk.listener;

/**
 * The in-app review flow ended.
 */
public interface GamedreamerCommentListener {
    void onFinish();
}
