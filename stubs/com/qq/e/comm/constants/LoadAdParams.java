package com.qq.e.comm.constants;

// Stand-in for LoadAdParams of the ad network SDK com.qq.e.comm.constants (the ad-quality SDK names it): only what that code uses.
public class LoadAdParams {
}
