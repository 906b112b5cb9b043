/*
 * Holds one friend's four text fields as a mutable bean: each getter returns what its setter last
 * stored, nothing is checked or copied, and every field stays null until it is set.
 */
package com.gd.gdlib.dto;

/** A Facebook friend. */
public class GDFBFriend {

    private String id;
    private String userId;
    private String name;
    private String pictureUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
