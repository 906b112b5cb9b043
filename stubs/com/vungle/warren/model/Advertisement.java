package com.vungle.warren.model;

import java.util.Map;
// Stand-in for Advertisement of the ad network SDK com.vungle.warren.model (the ad-quality SDK names it): only what that code uses.
public class Advertisement {
    private String adMarketId;
    public String getAdMarketId() { return adMarketId; }
    private String campaign;
    public String getCampaign() { return campaign; }
    private Map<String,String> downloadableUrls;
    public Map<String,String> getDownloadableUrls() { return downloadableUrls; }
}
