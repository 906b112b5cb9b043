package io.bidmachine;

// Stand-in for BidMachine of the ad network SDK io.bidmachine (the ad-quality SDK names it): only what that code uses.
public class BidMachine {
}
