package net.pubnative.lite.sdk;

// Stand-in for HyBid of the ad network SDK net.pubnative.lite.sdk (the ad-quality SDK names it): only what that code uses.
public class HyBid {
}
