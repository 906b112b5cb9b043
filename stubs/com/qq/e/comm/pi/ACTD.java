package com.qq.e.comm.pi;

// Stand-in for ACTD of the ad network SDK com.qq.e.comm.pi (the ad-quality SDK names it): only what that code uses.
public class ACTD {
}
