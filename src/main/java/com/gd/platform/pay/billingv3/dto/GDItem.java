/*
 * Holds one purchasable item: the platform's item fields plus the Play price data needed to launch
 * and report a purchase.
 */
package com.gd.platform.pay.billingv3.dto;

import com.android.billingclient.api.SkuDetails;

/**
 * The Play item of one payment. Parsed from the JSON of a GDGpPayItem, so its property names are
 * the same; the public fields are filled from the Play product details.
 */
public class GDItem {
    /**
     * Starts as null (the field default) until product details are attached to this item.
     */
    public SkuDetails skuDetails;
    public String priceCurrencyCode;
    /**
     * Kept as text in Play's micro-units, where 1,000,000 micros make one unit of currency, so a
     * price of 1.99 appears as "1990000".
     */
    public String priceAmountMicros;
    /**
     * The JSON parser fills these private fields through their setters, so renaming a property
     * breaks the match with the names on the parsed item.
     */
    private String id;
    private String productid;
    private String gameItemId;
    private String amount;
    private int itemPayType;
    private int consumeType;
    private String extendData;
    private String purchaseType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getGameItemId() {
        return gameItemId;
    }

    public void setGameItemId(String gameItemId) {
        this.gameItemId = gameItemId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getItemPayType() {
        return itemPayType;
    }

    public void setItemPayType(int itemPayType) {
        this.itemPayType = itemPayType;
    }

    public int getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }

    public String getExtendData() {
        return extendData;
    }

    public void setExtendData(String extendData) {
        this.extendData = extendData;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }
}
