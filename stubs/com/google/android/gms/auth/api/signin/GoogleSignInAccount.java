package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In: the signed-in account.
 */
public class GoogleSignInAccount {
    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
