/*
 * One pay method with an int type, a name, an id and two URL strings, held with plain accessors.
 */
package com.gd.platform.dto;

/** A way to pay in the pay screen. */
public class GDPayItem {

    /**
     * Kept as the int the reply sends; 0 when unset.
     */
    private int type;
    private String name;
    /**
     * url and picUrl are two separate strings, and neither is checked here.
     */
    private String url;
    private String id;
    private String picUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
