package com.facebook;

/**
 * Stand-in for the Facebook Android SDK: the error of a Graph request.
 */
public final class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
