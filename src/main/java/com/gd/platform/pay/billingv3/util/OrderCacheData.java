/*
 * Mutable record that links one Play purchase (its token, order id, product and original JSON) to
 * the platform's order and item, with boolean flags for the payment, consumption, delivery and
 * callback steps. The timestamp and the pay, delivery and callback flags have setters but no
 * getters, so those values are visible only through toString. Each setter stores its value as
 * given, without any checks.
 */
package com.gd.platform.pay.billingv3.util;

/**
 * One row of the order cache (OrderCacheDBManager).
 */
public class OrderCacheData {
    private String purchaseToken;
    private String googleOrderId;
    private String gdItemId;
    private String googleProductId;
    private String purchaseType;
    private String gdOrderId;
    /**
     * Held as text, so any amount arithmetic must parse it first.
     */
    private String platformCurrencyAmount;
    /**
     * Stored as a string rather than a number, and no format is enforced here.
     */
    private String buildOrderTimestamp;
    /**
     * Left out of toString, so log output built from this record never carries the raw purchase
     * JSON.
     */
    private String originalJson;
    private boolean consumeBeforeDelivery;
    /**
     * All five flags start as false, so a newly built record shows no step done until the matching
     * setter is called.
     */
    private boolean paySuccess;
    private boolean consumeSuccess;
    private boolean deliverySuccess;
    private boolean needCallback;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public String getGdItemId() {
        return gdItemId;
    }

    public void setGdItemId(String gdItemId) {
        this.gdItemId = gdItemId;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public void setGoogleProductId(String googleProductId) {
        this.googleProductId = googleProductId;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getGdOrderId() {
        return gdOrderId;
    }

    public void setGdOrderId(String gdOrderId) {
        this.gdOrderId = gdOrderId;
    }

    public String getPlatformCurrencyAmount() {
        return platformCurrencyAmount;
    }

    public void setPlatformCurrencyAmount(String platformCurrencyAmount) {
        this.platformCurrencyAmount = platformCurrencyAmount;
    }

    public void setBuildOrderTimestamp(String buildOrderTimestamp) {
        this.buildOrderTimestamp = buildOrderTimestamp;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public boolean isConsumeBeforeDelivery() {
        return consumeBeforeDelivery;
    }

    public void setConsumeBeforeDelivery(boolean consumeBeforeDelivery) {
        this.consumeBeforeDelivery = consumeBeforeDelivery;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public boolean isConsumeSuccess() {
        return consumeSuccess;
    }

    public void setConsumeSuccess(boolean consumeSuccess) {
        this.consumeSuccess = consumeSuccess;
    }

    public void setDeliverySuccess(boolean deliverySuccess) {
        this.deliverySuccess = deliverySuccess;
    }

    public void setNeedCallback(boolean needCallback) {
        this.needCallback = needCallback;
    }

    /**
     * Builds a one-line dump of every field except originalJson. A null string prints as null
     * inside the quotes, so an unset order id shows as gdOrderId='null', and unset flags show as
     * false.
     */
    @Override
    public String toString() {
        return "OrderCacheData{purchaseToken='" + purchaseToken + "', googleOrderId='" + googleOrderId
                + "', gdItemId='" + gdItemId + "', googleProductId='" + googleProductId
                + "', purchaseType='" + purchaseType + "', gdOrderId='" + gdOrderId
                + "', platformCurrencyAmount='" + platformCurrencyAmount
                + "', buildOrderTimestamp='" + buildOrderTimestamp + "', consumeBeforeDelivery="
                + consumeBeforeDelivery + ", paySuccess=" + paySuccess + ", consumeSuccess="
                + consumeSuccess + ", deliverySuccess=" + deliverySuccess + ", needCallback="
                + needCallback + "}";
    }
}
