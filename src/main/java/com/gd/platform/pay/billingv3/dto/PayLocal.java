/*
 * Plain record of four strings for a product's local price data: its product id, price, amount and
 * currency, with no parsing or checks.
 */
package com.gd.platform.pay.billingv3.dto;

public class PayLocal {
    /**
     * All four values stay as text, so any numeric use must parse price and amount itself.
     */
    private String productId;
    private String price;
    private String amount;
    private String currency;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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
}
