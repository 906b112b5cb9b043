package com.yandex.mobile.ads.common;

// Stand-in for VideoController of the ad network SDK com.yandex.mobile.ads.common (the ad-quality SDK names it): only what that code uses.
public class VideoController {
    public void setVideoEventListener(com.yandex.mobile.ads.common.VideoEventListener value) { }
}
