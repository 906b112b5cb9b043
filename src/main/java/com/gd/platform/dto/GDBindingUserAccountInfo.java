package com.gd.platform.dto;

/** One account bound to a user, as a login reply lists it; type 3 e-mail, 4 phone, 5 Facebook, 6 LINE, 7 Twitter, 8 Google, 9 Apple, 11 WhatsApp. */
public class GDBindingUserAccountInfo {

    private int type;
    private String username;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
