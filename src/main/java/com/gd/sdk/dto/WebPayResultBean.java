package com.gd.sdk.dto;

/**
 * The "pch-result" payload of the web pay page.
 */
public class WebPayResultBean {
    public DataBean data;

    public static class DataBean {
        public String orderid;
        public String currency;
        public double amount;
        public int epoint;
    }
}
