package com.gd.sdk.listener;

/**
 * The ads settings: child account and data sharing.
 */
public interface GamedreamerGetAdsSettingListener {
    void onResult(boolean isChild, boolean isShare);
}
