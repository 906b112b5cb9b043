package com.gd.platform.dto;

import java.util.ArrayList;

/** The reply listing the messages of a question. */
public class GDCsQAList {

    private ArrayList<GDCsOnlineDetailInfo> data;

    public ArrayList<GDCsOnlineDetailInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GDCsOnlineDetailInfo> data) {
        this.data = data;
    }
}
