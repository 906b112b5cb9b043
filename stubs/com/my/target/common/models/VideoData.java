package com.my.target.common.models;

// Stand-in for VideoData of the ad network SDK com.my.target.common.models (the ad-quality SDK names it): only what that code uses.
public class VideoData {
}
