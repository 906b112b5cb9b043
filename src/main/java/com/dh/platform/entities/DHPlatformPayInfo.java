package com.dh.platform.entities;

/**
 * An order as the game asks for it (Platform.recharge's JSON keys), with the role it is for.
 */
public class DHPlatformPayInfo {
    private String accountId;
    private String accountName;
    private String itemId;
    private String itemName;
    private String itemPrice;
    private String itemNum;
    private String roleId;
    private String areaId;
    private String rate;
    private String memo;
    private String remark;
    private String currency;
    private DHPlatformGameUserInfo gameUserInfo;

    /**
     * The channel's product id: the game's itemId.
     */
    public String getProId() {
        return itemId;
    }

    public void setGameUserInfo(DHPlatformGameUserInfo gameUserInfo) {
        this.gameUserInfo = gameUserInfo;
    }
}
