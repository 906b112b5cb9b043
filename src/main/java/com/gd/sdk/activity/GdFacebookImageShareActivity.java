/*
 * Shares one bitmap as a photo on Facebook. onCreate takes the bitmap held in
 * GDSDK.sFacebookShareBitmap and builds photo content from it. It then shows the Facebook share
 * dialog, or posts directly through ShareApi when the current token has publish_actions. Each
 * outcome finishes the activity and reports to the controller's Facebook share listener: 1 for
 * success, 2 for cancel, and -1 for an error, a missing bitmap or no way to share.
 * onActivityResult passes results to the CallbackManager so the dialog's outcome reaches
 * shareCallback, and onDestroy clears the static bitmap.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gd.gdcore.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.GDSDK;
import com.gd.sdk.util.GDController;

import java.util.ArrayList;
import java.util.Locale;

public class GdFacebookImageShareActivity extends GDBaseActivity {

    private Bitmap mFacebookShareBitmap;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private String language;
    /**
     * Shared by the dialog path and the ShareApi path, so both report the same codes: 1 for
     * success, 2 for cancel and -1 for an error.
     */
    private final FacebookCallback<Sharer.Result> shareCallback =
            new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.d("GDSDK","FacebookImageShare:onSuccess");
                    finish();
                    GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(1);
                }

                @Override
                public void onCancel() {
                    Log.d("GDSDK","FacebookImageShare:onCancel");
                    finish();
                    GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(2);
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d("GDSDK","FacebookImageShare:onError"+error.getLocalizedMessage());
                    finish();
                    GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);

                }
            };
    /**
     * Set in onCreate once the dialog exists. postPhoto reads it to choose the dialog over the
     * direct API.
     */
    private boolean canPresentShareDialogWithPhotos;

    @Override
    public void init() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Locale.getDefault().getLanguage();
        // With no bitmap set, a toast is shown in Chinese or English based on the device language,
        // -1 is reported, and onCreate returns before any Facebook objects are created.
        if(GDSDK.sFacebookShareBitmap == null){
            if ("zh".equalsIgnoreCase(language)) {
                toast("分享圖片異常，請重試。");
            } else {
                toast("Share photos is empty!Please try again.");
            }
            Log.e("GDSDK","Share photos is empty!Please try again.");
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
            finish();
            return;
        }
        mFacebookShareBitmap = GDSDK.sFacebookShareBitmap;
        // The callback is registered with the CallbackManager before the dialog is shown, so the
        // result delivered through onActivityResult reaches shareCallback.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
        canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);
        postPhoto();
    }

    /**
     * PostPhoto
     */
    private void postPhoto() {
        SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(mFacebookShareBitmap)
                .build();
        ArrayList<SharePhoto> photos = new ArrayList<>();
        photos.add(sharePhoto);

        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                .setPhotos(photos)
                .build();

        // The share dialog is preferred. The direct API is used only when the dialog cannot show
        // photo content but the token has publish permission; otherwise an upgrade message is
        // shown and -1 is reported.
        if (canPresentShareDialogWithPhotos) {
            shareDialog.show(sharePhotoContent);
        } else if (hasPublishPermission()) {
            ShareApi.share(sharePhotoContent, shareCallback);
        } else {
            //facebook for android need upgrade.
            if ("zh".equalsIgnoreCase(language)) {
                toast("您需要安装版本 70 或以上的原生 Android 版 Facebook 应用。");
            } else {
                toast("You need the native Facebook for Android app installed, version 70 or higher.");
            }
            Log.e("GDSDK","You need the native Facebook for Android app installed, version 70 or higher.");
            finish();
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
        }
    }
    /**
     * toast
     * @param string
     */
    private void toast(String string) {
        Toast.makeText(getApplication(), string, Toast.LENGTH_SHORT).show();
    }
    /**
     * 判斷有無發佈權限
     */
    private boolean hasPublishPermission() {
        // True only when a current token exists and its granted permissions include
        // publish_actions.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field means a later launch without a new bitmap takes the
        // missing-bitmap path.
        mFacebookShareBitmap = null;
        GDSDK.sFacebookShareBitmap = null;
    }

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialog returns its result through this method, so shareCallback depends on
        // this forwarding.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


}
