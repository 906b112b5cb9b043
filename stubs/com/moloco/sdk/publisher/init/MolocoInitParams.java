package com.moloco.sdk.publisher.init;

// Stand-in for MolocoInitParams of the ad network SDK com.moloco.sdk.publisher.init (the ad-quality SDK names it): only what that code uses.
public class MolocoInitParams {
}
