package com.vungle.warren.ui.contract;

// Stand-in for LocalAdContract of the ad network SDK com.vungle.warren.ui.contract (the ad-quality SDK names it): only what that code uses.
public interface LocalAdContract {
    public static interface LocalPresenter {
    }
    public static interface LocalView {
    }
}
