package com.qq.e.comm.managers.status;

// Stand-in for APPStatus of the ad network SDK com.qq.e.comm.managers.status (the ad-quality SDK names it): only what that code uses.
public class APPStatus {
    private String aPPID;
    public String getAPPID() { return aPPID; }
}
