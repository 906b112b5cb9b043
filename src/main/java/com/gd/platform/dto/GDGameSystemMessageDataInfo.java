package com.gd.platform.dto;

/** The reply holding one system message. */
public class GDGameSystemMessageDataInfo {

    private GDGameSystemMessageData data;

    public GDGameSystemMessageData getData() {
        return data;
    }

    public void setData(GDGameSystemMessageData data) {
        this.data = data;
    }
}
