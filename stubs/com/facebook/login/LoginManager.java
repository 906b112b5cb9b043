package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook Android SDK (login): no Facebook account is asked. A login grants the permissions it
 * asks for to the device's one local Facebook user, whose id is made from the app's package, and
 * answers the registered callback at once.
 */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        // No login screen is shown here, so the behaviour changes nothing.
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String userId = String.valueOf(Math.abs((long) activity.getPackageName().hashCode()));
        AccessToken token = new AccessToken(userId, permissions);
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
