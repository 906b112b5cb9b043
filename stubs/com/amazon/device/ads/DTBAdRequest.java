package com.amazon.device.ads;

// Stand-in for DTBAdRequest of the ad network SDK com.amazon.device.ads (the ad-quality SDK names it): only what that code uses.
public class DTBAdRequest {
}
