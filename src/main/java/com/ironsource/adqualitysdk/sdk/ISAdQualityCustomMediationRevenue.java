/*
 * An immutable value holding one reported ad revenue: the network, the ad type, the amount and the
 * placement. All four are fixed in the constructor and read back only through the getters.
 */
package com.ironsource.adqualitysdk.sdk;

// A revenue that the app reports for an ad shown through a mediation network.
public final class ISAdQualityCustomMediationRevenue {
    private final ISAdQualityMediationNetwork mediationNetwork;
    private final ISAdQualityAdType adType;
    private final double revenue;
    private final String placement;

    /**
     * No argument is checked, so a null network, type or placement is stored as given and returned
     * by its getter.
     */
    public ISAdQualityCustomMediationRevenue(ISAdQualityMediationNetwork mediationNetwork, ISAdQualityAdType adType,
            double revenue, String placement) {
        this.mediationNetwork = mediationNetwork;
        this.adType = adType;
        this.revenue = revenue;
        this.placement = placement;
    }

    public ISAdQualityMediationNetwork getMediationNetwork() {
        return mediationNetwork;
    }

    public ISAdQualityAdType getAdType() {
        return adType;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getPlacement() {
        return placement;
    }
}
