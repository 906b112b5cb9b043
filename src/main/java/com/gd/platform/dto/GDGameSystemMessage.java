package com.gd.platform.dto;

import java.util.List;

/** The reply listing the game's system messages. */
public class GDGameSystemMessage {

    private List<GDGameSystemMessageData> data;

    public List<GDGameSystemMessageData> getData() {
        return data;
    }

    public void setData(List<GDGameSystemMessageData> data) {
        this.data = data;
    }
}
