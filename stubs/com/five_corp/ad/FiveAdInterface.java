package com.five_corp.ad;

// Stand-in for FiveAdInterface of the ad network SDK com.five_corp.ad (the ad-quality SDK names it): only what that code uses.
public class FiveAdInterface {
    private String adParameter;
    public String getAdParameter() { return adParameter; }
    private com.five_corp.ad.CreativeType creativeType;
    public com.five_corp.ad.CreativeType getCreativeType() { return creativeType; }
    private String fiveAdTag;
    public String getFiveAdTag() { return fiveAdTag; }
    private com.five_corp.ad.FiveAdListener listener;
    public com.five_corp.ad.FiveAdListener getListener() { return listener; }
    private String slotId;
    public String getSlotId() { return slotId; }
    public void setListener(com.five_corp.ad.FiveAdListener value) { listener = value; }
    public void setLoadListener(com.five_corp.ad.FiveAdLoadListener value) { }
    public void setViewEventListener(com.five_corp.ad.FiveAdViewEventListener value) { }
}
