package com.gd.sdk.dto;

/**
 * The player's ads settings: child account, data sharing, and whether the tip was shown.
 */
public class GDAdsSettings {
    public boolean isChild;
    public boolean isShare;
    public boolean isShow;

    public GDAdsSettings(boolean isChild, boolean isShare, boolean isShow) {
        this.isChild = isChild;
        this.isShare = isShare;
        this.isShow = isShow;
    }
}
