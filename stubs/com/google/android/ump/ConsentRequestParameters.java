package com.google.android.ump;

/**
 * Stand-in for Google's User Messaging Platform (consent) SDK: the request parameters, which carry
 * nothing here.
 */
public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
