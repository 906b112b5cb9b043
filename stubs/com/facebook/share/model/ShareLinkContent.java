package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook Android SDK (share): a link to share.
 */
public final class ShareLinkContent extends ShareContent {

    public static class Builder {
        public Builder setContentUrl(Uri contentUrl) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
