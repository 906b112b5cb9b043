package com.qq.e.comm.managers.status;

// Stand-in for SDKStatus of the ad network SDK com.qq.e.comm.managers.status (the ad-quality SDK names it): only what that code uses.
public class SDKStatus {
    private static String integrationSDKVersion;
    public static String getIntegrationSDKVersion() { return integrationSDKVersion; }
}
