/*
 * MediaContent for a shared link with a thumbnail. While originalThumbUrl is empty, every
 * setThumbUrl call also stores its argument there; once it holds a value, later thumbnail changes
 * leave it alone, so the first thumbnail stays available. Validity needs only a non-empty link
 * URL.
 */
package com.bralelix.module.share.service.pojo.message;

import android.text.TextUtils;

import app.util.StringUtils;

public class LinkContent implements MediaContent {

    private String linkUrl;
    private String thumbUrl;
    private String originalThumbUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getOriginalThumbUrl() {
        return originalThumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public boolean isParamsValid() {
        return !TextUtils.isEmpty(linkUrl);
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setOriginalThumbUrl(String originalThumbUrl) {
        this.originalThumbUrl = originalThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        // Example: on a fresh object, setThumbUrl("a") sets both fields to "a", and a later
        // setThumbUrl("b") changes only thumbUrl, leaving originalThumbUrl as "a". Emptiness here
        // is judged by StringUtils.isEmpty.
        if(StringUtils.isEmpty(originalThumbUrl)){
            this.originalThumbUrl = thumbUrl;
        }
        this.thumbUrl = thumbUrl;
    }


    @Override
    public String toString() {
        return "LinkContent{" +
                "linkUrl='" + linkUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", originalThumbUrl='" + originalThumbUrl + '\'' +
                '}';
    }

    @Override
    public LinkContent copy() {
        LinkContent linkContent = new LinkContent();
        linkContent.setLinkUrl(linkUrl);
        linkContent.setThumbUrl(thumbUrl);
        linkContent.setOriginalThumbUrl(originalThumbUrl);
        return linkContent;
    }
}
