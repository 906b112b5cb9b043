package com.yandex.mobile.ads.video.playback.model;

// Stand-in for VideoAd of the ad network SDK com.yandex.mobile.ads.video.playback.model (the ad-quality SDK names it): only what that code uses.
public class VideoAd {
    private String info;
    public String getInfo() { return info; }
    private com.yandex.mobile.ads.video.playback.model.MediaFile mediaFile;
    public com.yandex.mobile.ads.video.playback.model.MediaFile getMediaFile() { return mediaFile; }
}
