package com.yandex.mobile.ads.common;

// Stand-in for ImpressionData of the ad network SDK com.yandex.mobile.ads.common (the ad-quality SDK names it): only what that code uses.
public class ImpressionData {
    private String rawData;
    public String getRawData() { return rawData; }
}
