package com.chartboost.sdk;

// Stand-in for Chartboost of the ad network SDK com.chartboost.sdk (the ad-quality SDK names it): only what that code uses.
public class Chartboost {
}
