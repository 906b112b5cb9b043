package io.presage.interstitial.optinvideo;

// Stand-in for PresageOptinVideoCallback of the ad network SDK io.presage.interstitial.optinvideo (the ad-quality SDK names it): only what that code uses.
public interface PresageOptinVideoCallback {
}
