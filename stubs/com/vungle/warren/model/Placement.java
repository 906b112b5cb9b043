package com.vungle.warren.model;

// Stand-in for Placement of the ad network SDK com.vungle.warren.model (the ad-quality SDK names it): only what that code uses.
public class Placement {
    private boolean incentivized;
    public boolean isIncentivized() { return incentivized; }
}
