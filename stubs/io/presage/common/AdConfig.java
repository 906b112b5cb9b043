package io.presage.common;

// Stand-in for AdConfig of the ad network SDK io.presage.common (the ad-quality SDK names it): only what that code uses.
public class AdConfig {
}
