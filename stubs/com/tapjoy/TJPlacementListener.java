package com.tapjoy;

// Stand-in for TJPlacementListener of the ad network SDK com.tapjoy (the ad-quality SDK names it): only what that code uses.
public interface TJPlacementListener {
}
