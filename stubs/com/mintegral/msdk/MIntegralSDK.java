package com.mintegral.msdk;

// Stand-in for MIntegralSDK of the ad network SDK com.mintegral.msdk (the ad-quality SDK names it): only what that code uses.
public class MIntegralSDK {
}
