package com.gd.platform.dto;

/** The account-status part of a login reply. */
public class StsBean {

    public String code;
    public String message;
    public String isCloseStay;
}
