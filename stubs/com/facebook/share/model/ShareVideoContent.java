// Stand-in for the Facebook SDK's com.facebook.share.model.ShareVideoContent: a video post.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideoContent {
    public final String contentTitle;
    public final String contentDescription;
    public final ShareVideo video;
    public final Uri contentUrl;

    private ShareVideoContent(Builder builder) {
        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
        video = builder.video;
        contentUrl = builder.contentUrl;
    }

    public static final class Builder {
        private String contentTitle;
        private String contentDescription;
        private ShareVideo video;
        private Uri contentUrl;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
