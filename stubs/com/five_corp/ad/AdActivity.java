package com.five_corp.ad;

// Stand-in for AdActivity of the ad network SDK com.five_corp.ad (the ad-quality SDK names it): only what that code uses.
public class AdActivity {
}
