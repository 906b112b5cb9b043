package com.gd.platform.dto;

/** The reply checking the server the game chose. */
public class GDCheckUserServerResponse {

    private GDServerInfo data;

    public GDServerInfo getData() {
        return data;
    }

    public void setData(GDServerInfo data) {
        this.data = data;
    }
}
