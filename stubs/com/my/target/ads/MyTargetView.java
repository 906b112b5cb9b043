package com.my.target.ads;

// Stand-in for MyTargetView of the ad network SDK com.my.target.ads (the ad-quality SDK names it): only what that code uses.
public class MyTargetView {
    public static class AdSize {
    }
    public static interface MyTargetViewListener {
    }
}
