package com.vungle.warren.model;

// Stand-in for Report of the ad network SDK com.vungle.warren.model (the ad-quality SDK names it): only what that code uses.
public class Report {
}
