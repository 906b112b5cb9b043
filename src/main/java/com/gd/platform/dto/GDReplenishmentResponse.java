package com.gd.platform.dto;

/** The reply stating what a user owes. */
public class GDReplenishmentResponse {

    private GDReplenishmentInfo data;

    public GDReplenishmentInfo getData() {
        return data;
    }

    public void setData(GDReplenishmentInfo data) {
        this.data = data;
    }
}
