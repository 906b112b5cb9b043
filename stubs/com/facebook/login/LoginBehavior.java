package com.facebook.login;

/**
 * Stand-in for the Facebook Android SDK (login): how the login is shown.
 */
public enum LoginBehavior {
    WEB_ONLY
}
