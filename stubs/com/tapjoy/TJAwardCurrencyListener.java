package com.tapjoy;

// Stand-in for TJAwardCurrencyListener of the ad network SDK com.tapjoy (the ad-quality SDK names it): only what that code uses.
public interface TJAwardCurrencyListener {
}
