/*
 * Stores a sender tag, the still-encoded body and a list of image URLs with plain accessors;
 * nothing here decodes content.
 */
package com.gd.platform.dto;

import java.util.List;

/** One message of a customer-service question; the content is Base64. */
public class GDCsOnlineDetailInfo {

    private String from;
    private String content;
    /**
     * getImgUrls returns this same list object, and it is null when the reply had no images.
     */
    private List<String> imgUrls;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }
}
