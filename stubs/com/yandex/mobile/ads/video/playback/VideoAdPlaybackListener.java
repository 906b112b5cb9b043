package com.yandex.mobile.ads.video.playback;

// Stand-in for VideoAdPlaybackListener of the ad network SDK com.yandex.mobile.ads.video.playback (the ad-quality SDK names it): only what that code uses.
public interface VideoAdPlaybackListener {
}
