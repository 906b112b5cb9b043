package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

/**
 * Stand-in for the Facebook Android SDK (share without a dialog): posts as the current user, which needs a
 * token with publish_actions; no Graph server is reached.
 */
public final class ShareApi {

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || !token.getPermissions().contains("publish_actions")) {
            callback.onError(new FacebookException("publish_actions permission is missing"));
            return;
        }
        callback.onSuccess(new Sharer.Result());
    }
}
