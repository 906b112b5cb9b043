package com.gd.platform.dto;

/** The reply naming the server a user last played. */
public class GDAppoitServer {

    private GDServerInfo data;

    public GDServerInfo getData() {
        return data;
    }

    public void setData(GDServerInfo data) {
        this.data = data;
    }
}
