package com.qq.e.ads;

import java.util.Map;
// Stand-in for LiteAbstractAD of the ad network SDK com.qq.e.ads (the ad-quality SDK names it): only what that code uses.
public class LiteAbstractAD {
    private Map extraInfo;
    public Map getExtraInfo() { return extraInfo; }
}
