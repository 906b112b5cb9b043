package com.facebook.share.model;

import java.util.List;

/**
 * Stand-in for the Facebook Android SDK (share): photos to share.
 */
public final class SharePhotoContent extends ShareContent {

    public static class Builder {
        public Builder setPhotos(List<SharePhoto> photos) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
