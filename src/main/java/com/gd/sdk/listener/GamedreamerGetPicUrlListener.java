package com.gd.sdk.listener;

/**
 * The Facebook picture URL and nickname.
 */
public interface GamedreamerGetPicUrlListener {
    void onResult(String pictureUrl, String nickName);
}
