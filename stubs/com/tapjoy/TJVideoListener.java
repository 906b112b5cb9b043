package com.tapjoy;

// Stand-in for TJVideoListener of the ad network SDK com.tapjoy (the ad-quality SDK names it): only what that code uses.
public interface TJVideoListener {
}
