package com.facebook;

/**
 * Stand-in for the Facebook Android SDK: an error of a Facebook call.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
