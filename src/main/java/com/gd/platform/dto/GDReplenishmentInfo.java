/*
 * Plain accessors over six fields: dk as text, ct and flag as ints, the total amount and currency
 * as strings, and a creation time. Nothing here computes or checks dk; the class only stores it
 * next to ct and flag.
 */
package com.gd.platform.dto;

/** What a user owes for refunded purchases; dk signs ct and flag. */
public class GDReplenishmentInfo {

    private String dk;
    private int ct;
    /**
     * The total is a string shown as sent, for example "9.99" with its currency code.
     */
    private String amountTotal;
    private String createTime;
    private String currency;
    private int flag;

    public String getDk() {
        return dk;
    }

    public void setDk(String dk) {
        this.dk = dk;
    }

    public int getCt() {
        return ct;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public String getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(String amountTotal) {
        this.amountTotal = amountTotal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
