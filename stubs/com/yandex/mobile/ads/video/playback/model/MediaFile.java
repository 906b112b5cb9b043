package com.yandex.mobile.ads.video.playback.model;

// Stand-in for MediaFile of the ad network SDK com.yandex.mobile.ads.video.playback.model (the ad-quality SDK names it): only what that code uses.
public class MediaFile {
    private String url;
    public String getUrl() { return url; }
}
