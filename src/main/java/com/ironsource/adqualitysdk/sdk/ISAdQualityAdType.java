package com.ironsource.adqualitysdk.sdk;

// The kinds of ad; their numbers are their positions, and an unknown number is UNKNOWN.
public enum ISAdQualityAdType {
    UNKNOWN, INTERSTITIAL, VIDEO, REWARDED_VIDEO, REWARDED;

    public static ISAdQualityAdType fromInt(int value) {
        return value >= 0 && value < values().length ? values()[value] : UNKNOWN;
    }
}
