package com.dh.platform.entities;

/**
 * The DH account that the DH server's login check gives for a channel user; sent to the game as
 * JSON with these field names.
 */
public class DHPlatformLoginResult {
    public long accountId;
    public String accountName;
    public String token;
    public String sign;
    public long loginTimestamp;
    public String userExtraInfo;
    public String logintype;
}
