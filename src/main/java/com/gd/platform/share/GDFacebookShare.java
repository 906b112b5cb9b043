/*
 * Wraps Facebook link sharing and game request dialogs for a host Activity. The constructor calls
 * init, which initializes the SDK, creates one CallbackManager and registers both dialogs on it.
 * The host must forward onActivityResult so the callbacks fire. Share outcomes reach the optional
 * listener as 1 for success, 2 for cancel and -1 for error, and every share or request outcome
 * finishes the host activity. shareFb builds link content, chooses a dialog mode from a stored
 * value, then shows the dialog.
 */
package com.gd.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.gd.platform.action.GDEventAction;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.util.GDToast;
import com.gd.sdk.sp.GDFacebookFstSharedPreferences;

public class GDFacebookShare {

    /**
     * Finished after every dialog outcome and on a content build failure, so the host activity
     * does not outlive one share or request.
     */
    private Activity activity;
    /**
     * Shared by the share dialog and the request dialog; onActivityResult feeds it the returned
     * results.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private GDEventAction eventAction;
    private GameRequestDialog requestDialog;
    private GDShareFacebookListener shareFacebookListener;

    public GDFacebookShare(Activity act) {
        activity = act;
        init();
    }

    private void init() {
        eventAction = new GDEventAction(activity);
        eventAction.setContext(activity);
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                GDToast.showFastToast(activity, "gd_fb_share_success");
                //上传分享事件
                eventAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FB_SHARE, null);

                if (shareFacebookListener != null)
                    shareFacebookListener.onShareFacebookSuccess(1);

                activity.finish();
            }

            @Override
            public void onCancel() {
                GDToast.showFastToast(activity, "gd_fb_share_cancel");

                if (shareFacebookListener != null)
                    shareFacebookListener.onShareFacebookSuccess(2);

                activity.finish();
            }

            @Override
            public void onError(FacebookException error) {
                GDToast.showFastToast(activity, "gd_fb_share_error");
                if (error != null) error.printStackTrace();

                if (shareFacebookListener != null)
                    shareFacebookListener.onShareFacebookSuccess(-1);

                activity.finish();
            }
        });

        requestDialog = new GameRequestDialog(activity);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // The returned request id is shown directly as the toast text; the share listener
                // is not told about request outcomes.
                String id = result.getRequestId();
                GDToast.showFastToast(activity, id);
                activity.finish();
            }

            @Override
            public void onCancel() {
                GDToast.showFastToast(activity, "gd_fb_share_cancel");
                activity.finish();
            }

            @Override
            public void onError(FacebookException error) {
                GDToast.showFastToast(activity, "gd_fb_share_error");
                if (error != null) error.printStackTrace();
                activity.finish();
            }
        });
    }

    /**
     * facebook分享
     */
    public void shareFb(String url) {
        ShareLinkContent content = buildShareContent(url);
        // If the content cannot be built, no dialog opens; the listener gets -1 and the host finishes.
        if (content == null) {
            GDToast.showFastToast(activity, "gd_fb_share_error");
            if (shareFacebookListener != null)
                shareFacebookListener.onShareFacebookSuccess(-1);
            activity.finish();
            return;
        }

        GDFacebookFstSharedPreferences sp = new GDFacebookFstSharedPreferences(activity);
        String fst = sp.getFacebookFst();
        Log.d("GDFacebookShare", "shareFb() called with: fst = [" + fst + "]");
        // A null mode falls back to the dialog's default show with no mode.
        ShareDialog.Mode mode = getShareMode(fst);

        if (mode != null) {
            shareDialog.show(content, mode);
        } else {
            shareDialog.show(content);
        }
    }

    /**
     * Any exception thrown while parsing the url or building the content is logged and turned into
     * null, so shareFb reports an error and no dialog opens.
     */
    private ShareLinkContent buildShareContent(String url) {
        try {
            return new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .build();
        } catch (Exception e) {
            Log.e("GDFacebookShare", "Failed to build share content", e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the stored value to a mode; for example "1" gives NATIVE, "5" gives FEED, and "7" or
     * null gives null, which means the default show.
     */
    private ShareDialog.Mode getShareMode(String fst) {
        if (fst == null) return null;

        switch (fst) {
            case "0":
            case "2":
                return ShareDialog.Mode.AUTOMATIC;
            case "1":
                return ShareDialog.Mode.NATIVE;
            case "3":
            case "5":
                return ShareDialog.Mode.FEED;
            case "4":
            case "6":
                return ShareDialog.Mode.WEB;
            default:
                break;
        }
        return null;
    }

    /**
     * 可邀请的Facebook好友(显示可以邀请的facebook好友界面)
     */
    public void fbInvitableFriends() {
        // Uses a fixed message; the result goes to the requestDialog callback, which shows a toast
        // and finishes the activity.
        GameRequestContent content = new GameRequestContent
                .Builder()
                .setMessage("Come play this level with me")
                .build();
        requestDialog.show(content);

    }

    /**
     * The callbacks read this field when they fire, so a listener set after construction is still
     * used; null means no notification.
     */
    public void setOnShareFacebookListener(GDShareFacebookListener listener) {
        shareFacebookListener = listener;
    }

    /**
     * Must be called from the host's onActivityResult; without it, neither dialog's callbacks run
     * and the activity is never finished by them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called for every share outcome, not only success: 1 for success, 2 for cancel, -1 for error.
     */
    public interface GDShareFacebookListener {
        void onShareFacebookSuccess(int result);
    }
}
