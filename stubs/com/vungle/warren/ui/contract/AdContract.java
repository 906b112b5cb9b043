package com.vungle.warren.ui.contract;

// Stand-in for AdContract of the ad network SDK com.vungle.warren.ui.contract (the ad-quality SDK names it): only what that code uses.
public interface AdContract {
    public static interface AdvertisementPresenter {
        public static interface EventListener {
        }
    }
}
