package com.smaato.sdk.core;

// Stand-in for SmaatoSdk of the ad network SDK com.smaato.sdk.core (the ad-quality SDK names it): only what that code uses.
public class SmaatoSdk {
}
