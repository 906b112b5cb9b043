package com.vungle.ads.internal.model;

// Stand-in for AdPayload of the ad network SDK com.vungle.ads.internal.model (the ad-quality SDK names it): only what that code uses.
public class AdPayload {
    private com.vungle.ads.internal.model.AdPayload.AdUnit adUnit;
    public com.vungle.ads.internal.model.AdPayload.AdUnit adUnit() { return adUnit; }
    public static class AdUnit {
        private String campaign;
        public String getCampaign() { return campaign; }
        private com.vungle.ads.internal.model.AdPayload.TemplateSettings templateSettings;
        public com.vungle.ads.internal.model.AdPayload.TemplateSettings getTemplateSettings() { return templateSettings; }
    }
    public static class CacheableReplacement {
        private String url;
        public String getUrl() { return url; }
    }
    public static class TemplateSettings {
    }
}
