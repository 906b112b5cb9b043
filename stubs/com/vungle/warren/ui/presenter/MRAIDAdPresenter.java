package com.vungle.warren.ui.presenter;

// Stand-in for MRAIDAdPresenter of the ad network SDK com.vungle.warren.ui.presenter (the ad-quality SDK names it): only what that code uses.
public interface MRAIDAdPresenter {
}
