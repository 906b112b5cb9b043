package com.qq.e.ads;

// Stand-in for RewardvideoPortraitADActivity of the ad network SDK com.qq.e.ads (the ad-quality SDK names it): only what that code uses.
public class RewardvideoPortraitADActivity {
}
