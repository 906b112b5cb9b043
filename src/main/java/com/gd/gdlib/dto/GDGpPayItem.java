/*
 * Carries one shop item as plain data: two public fields that code reads and writes directly, and
 * thirteen private fields behind getter and setter pairs that store and return values unchanged.
 * Nothing is validated or converted here, so each text field stays null and each int field 0 until
 * something sets it.
 */
package com.gd.gdlib.dto;

/** A pay item of the game's shop. Its JSON is handed on to the billing screen (as GDItem) and to the game, so it keeps the item's purchase fields. */
public class GDGpPayItem {

    /**
     * These two have no getter or setter, so every use reaches them as fields and a rename here
     * must follow each of those uses.
     */
    public int pmtty;
    public String pmttrdlk;
    private String id;
    private String gameItemId;
    private String productid;
    private String purchaseType;
    /**
     * The two type fields are ints, so an unset value reads as 0 rather than null and cannot be
     * told apart from a stored 0.
     */
    private int consumeType;
    private int itemPayType;
    /**
     * The amount is kept as text, not a number, so it is passed on exactly as given, with no
     * parsing or rounding in this class.
     */
    private String amount;
    private String currency;
    private String coin;
    private String icon;
    private String description;
    private String activeDescription;
    /**
     * Free-form extra text; this class reads nothing out of it and gives it no structure.
     */
    private String extendData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGameItemId() {
        return gameItemId;
    }

    public void setGameItemId(String gameItemId) {
        this.gameItemId = gameItemId;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }

    public int getItemPayType() {
        return itemPayType;
    }

    public void setItemPayType(int itemPayType) {
        this.itemPayType = itemPayType;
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

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActiveDescription() {
        return activeDescription;
    }

    public void setActiveDescription(String activeDescription) {
        this.activeDescription = activeDescription;
    }

    public String getExtendData() {
        return extendData;
    }

    public void setExtendData(String extendData) {
        this.extendData = extendData;
    }
}
