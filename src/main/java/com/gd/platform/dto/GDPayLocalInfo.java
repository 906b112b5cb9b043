/*
 * Pairs a product id with an amount and nothing else; the amount stays as text and is not parsed.
 */
package com.gd.platform.dto;

/** The local price of a product. */
public class GDPayLocalInfo {

    private String productId;
    private String amount;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
