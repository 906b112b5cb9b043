package com.qq.e.comm.managers;

// Stand-in for IGDTAdManager of the ad network SDK com.qq.e.comm.managers (the ad-quality SDK names it): only what that code uses.
public class IGDTAdManager {
}
