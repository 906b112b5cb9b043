package com.tapjoy;

// Stand-in for TJPlacementData of the ad network SDK com.tapjoy (the ad-quality SDK names it): only what that code uses.
public class TJPlacementData {
    private String httpResponse;
    public String getHttpResponse() { return httpResponse; }
    private String placementName;
    public String getPlacementName() { return placementName; }
    private String url;
    public String getUrl() { return url; }
}
