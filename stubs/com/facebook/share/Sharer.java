package com.facebook.share;

/**
 * Stand-in for the Facebook Android SDK (share): the result of a share.
 */
public interface Sharer {

    class Result {
    }
}
