package com.facebook.share.model;

/**
 * Stand-in for the Facebook Android SDK (share): what can be shared.
 */
public abstract class ShareContent {
}
