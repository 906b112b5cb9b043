/*
 * One order with an int status, creation time, order id, price and currency, each with plain
 * accessors and no checks.
 */
package com.gd.platform.dto;

/** An order of the user. */
public class GDOrderInfo {

    /**
     * Kept as the int code the reply gives; 0 when unset.
     */
    private int status;
    private String createTime;
    private String gdOrderid;
    /**
     * Price is text paired with currency, such as "4.99" with "USD"; any arithmetic needs parsing
     * first.
     */
    private String price;
    private String currency;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGdOrderid() {
        return gdOrderid;
    }

    public void setGdOrderid(String gdOrderid) {
        this.gdOrderid = gdOrderid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
