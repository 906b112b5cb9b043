package com.ironsource.adqualitysdk.sdk;

// The mediation networks a custom revenue report can name.
public enum ISAdQualityMediationNetwork {
    ADMOB, DT_FAIR_BID, HELIUM, LEVEL_PLAY, MAX, OTHER, SELF_MEDIATED, UNITY
}
