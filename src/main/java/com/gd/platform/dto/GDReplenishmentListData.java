/*
 * Holds one refunded purchase read from JSON, plus a SkuDetails object set on it afterwards. Two
 * price pairs sit side by side, priceAmountMicros with priceCurrencyCode and amount with currency,
 * all kept as strings. All members are plain accessors with no checks, so an unset field is null,
 * or 0 for itemPayType.
 */
package com.gd.platform.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.billingclient.api.SkuDetails;

/** A refunded purchase the user has to pay again; itemPayType 1 is a subscription. skuDetails is the store's product, looked up on the device and not part of the JSON. */
public class GDReplenishmentListData {

    private String productId;
    /**
     * The id of the refunded order, kept as text.
     */
    private String refundGdorderid;
    /**
     * Only 1 has a stated meaning; test against 1 and don't read it as a boolean, since any other
     * value is kept as sent.
     */
    private int itemPayType;
    private String priceAmountMicros;
    private String priceCurrencyCode;
    private String amount;
    private String currency;
    private String itemTitle;
    /**
     * Both times are raw strings; nothing here parses them.
     */
    private String storedTime;
    private String refundTime;

    /**
     * fastjson skips this field in both directions, so a reply never fills it and serializing
     * leaves it out; it stays null until setSkuDetails is called.
     */
    @JSONField(serialize = false, deserialize = false)
    private SkuDetails skuDetails;

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRefundGdorderid() {
        return refundGdorderid;
    }

    public void setRefundGdorderid(String refundGdorderid) {
        this.refundGdorderid = refundGdorderid;
    }

    public int getItemPayType() {
        return itemPayType;
    }

    public void setItemPayType(int itemPayType) {
        this.itemPayType = itemPayType;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(String priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getStoredTime() {
        return storedTime;
    }

    public void setStoredTime(String storedTime) {
        this.storedTime = storedTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }
}
