// Stand-in for the Facebook SDK's com.facebook.share.model.ShareLinkContent: the link a share shows.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public final String contentTitle;
    public final String contentDescription;
    public final Uri imageUrl;
    public final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
        imageUrl = builder.imageUrl;
        contentUrl = builder.contentUrl;
    }

    public static class Builder {
        private String contentTitle;
        private String contentDescription;
        private Uri imageUrl;
        private Uri contentUrl;

        public Builder setContentTitle(String title) {
            contentTitle = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            contentDescription = description;
            return this;
        }

        public Builder setImageUrl(Uri url) {
            imageUrl = url;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            contentUrl = url;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
