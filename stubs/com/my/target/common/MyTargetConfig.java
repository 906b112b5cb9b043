package com.my.target.common;

// Stand-in for MyTargetConfig of the ad network SDK com.my.target.common (the ad-quality SDK names it): only what that code uses.
public class MyTargetConfig {
}
