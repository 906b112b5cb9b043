package com.gd.platform.dto;

/** A login channel in the member centre and whether the user has bound it. */
public class GDMemberCenterBindingChannel {

    public String channelType;
    public String channelName;
    public boolean bindState;

    public GDMemberCenterBindingChannel(String channelType, String channelName, boolean bindState) {
        this.channelType = channelType;
        this.channelName = channelName;
        this.bindState = bindState;
    }
}
