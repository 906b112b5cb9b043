package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook Android SDK (share): one photo to share.
 */
public final class SharePhoto {

    public static class Builder {
        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
