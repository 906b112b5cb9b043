package com.unity3d.services;

// Stand-in for UnityServices of the ad network SDK com.unity3d.services (the ad-quality SDK names it): only what that code uses.
public class UnityServices {
}
