package com.gd.platform.dto;

/** One bound account as the channel login screen lists it. */
public class GDBindingAccount {

    public int type;
    public String typeName;
    public String accountName;
}
