package com.vungle.ads.internal.presenter;

// Stand-in for MRAIDPresenter of the ad network SDK com.vungle.ads.internal.presenter (the ad-quality SDK names it): only what that code uses.
public interface MRAIDPresenter {
}
