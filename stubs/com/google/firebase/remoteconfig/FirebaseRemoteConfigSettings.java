package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config: its settings, none of which is set here.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
