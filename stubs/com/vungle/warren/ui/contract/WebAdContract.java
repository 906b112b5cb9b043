package com.vungle.warren.ui.contract;

// Stand-in for WebAdContract of the ad network SDK com.vungle.warren.ui.contract (the ad-quality SDK names it): only what that code uses.
public interface WebAdContract {
    public static interface WebAdPresenter {
    }
    public static interface WebAdView {
    }
}
