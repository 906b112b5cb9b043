package com.fyber;

// Stand-in for FairBid of the ad network SDK com.fyber (the ad-quality SDK names it): only what that code uses.
public class FairBid {
}
