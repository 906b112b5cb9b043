/*
 * Wraps the reply's data list; getData returns the stored list itself, null when the reply had
 * none.
 */
package com.gd.platform.dto;

import java.util.ArrayList;

/** The reply listing a user's refunded purchases. */
public class GDReplenishmentListResponse {

    private ArrayList<GDReplenishmentListData> data;

    public ArrayList<GDReplenishmentListData> getData() {
        return data;
    }

    public void setData(ArrayList<GDReplenishmentListData> data) {
        this.data = data;
    }
}
