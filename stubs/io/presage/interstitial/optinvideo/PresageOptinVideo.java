package io.presage.interstitial.optinvideo;

// Stand-in for PresageOptinVideo of the ad network SDK io.presage.interstitial.optinvideo (the ad-quality SDK names it): only what that code uses.
public class PresageOptinVideo {
    public void setOptinVideoCallback(io.presage.interstitial.optinvideo.PresageOptinVideoCallback value) { }
}
