package com.gd.gdlib.share;

/** What the game shares on Facebook. */
public class GDShareFacebookContent {

    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
