package com.mbridge.msdk;

// Stand-in for MBridgeSDK of the ad network SDK com.mbridge.msdk (the ad-quality SDK names it): only what that code uses.
public class MBridgeSDK {
}
