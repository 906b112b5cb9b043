package com.gd.platform.dto;

/** The reply to taking a gift pack: its serial number. */
public class GDGetGameGift {

    private String message;
    private String num;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
