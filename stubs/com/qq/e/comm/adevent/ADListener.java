package com.qq.e.comm.adevent;

// Stand-in for ADListener of the ad network SDK com.qq.e.comm.adevent (the ad-quality SDK names it): only what that code uses.
public interface ADListener {
}
