package com.dh.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dh.callback.IDHSDKCallback;
import com.gd.gdlib.share.GDShareFacebookContent;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;

import java.util.HashMap;

/**
 * The share plug-in (IDHPlugin.getShare()): links and images are shared on Facebook through the
 * channel's GD SDK, and the result answers request 6 (result 0 shared, 1 not).
 */
public class DHShare {
    private static final DHShare INSTANCE = new DHShare();

    private DHShare() {
    }

    public static DHShare getInstance() {
        return INSTANCE;
    }

    /**
     * No channel here sends game invites: answers failure (21, result 1).
     */
    public void gameInvite(Activity activity, HashMap<String, String> info, IDHSDKCallback callback) {
        callback.onDHSDKResult(21, 1, "no game invites in this build");
    }

    public void shareLinks(Activity activity, HashMap<String, String> info, IDHSDKCallback callback) {
        GDShareFacebookContent content = new GDShareFacebookContent();
        content.setLinkUrl(info.get("contentURL"));
        GDSDK.gamedreamerFacebookShare(activity, content, answer(callback));
    }

    public void sharePhoto(Activity activity, HashMap<String, Object> info, IDHSDKCallback callback) {
        GDSDK.gamedreamerFacebookShareImage(activity, (Bitmap) info.get("bitmap"), answer(callback));
    }

    /**
     * The GD share's code (1 shared, 2 cancelled, -1 error) as the result of request 6.
     */
    private static GamedreamerFacebookShareListener answer(final IDHSDKCallback callback) {
        return new GamedreamerFacebookShareListener() {
            @Override
            public void onFacebookShare(int code) {
                callback.onDHSDKResult(6, code == 1 ? 0 : 1, String.valueOf(code));
            }
        };
    }
}
