/*
 * Receives the outcome of downloading a share thumbnail and resumes the share through
 * ShareResultHandler.continueShare in both cases. On failure the share goes on with an empty
 * downloaded path. On success the first returned path is passed on and the handler's message media
 * content is adjusted first. The callback mutates the handler's message, so it has to finish
 * before finishShare reads that message.
 */
package app.share.channel;

import com.bralelix.module.share.service.pojo.ShareContentResp;
import com.bralelix.module.share.service.pojo.message.ImageContent;
import com.bralelix.module.share.service.pojo.message.LinkContent;

import app.share.callback.ShareCallback;

import java.util.ArrayList;
import java.util.List;

public class ShareImageCallback implements ShareCallback<List<String>> {
    public final ShareResultHandler handler;
    public final String imageUrl;
    public final ShareContentResp resp;

    public ShareImageCallback(ShareResultHandler handler, String imageUrl, ShareContentResp resp) {
        this.handler = handler;
        this.imageUrl = imageUrl;
        this.resp = resp;
    }

    @Override
    public void onEvent(String code, String msg) {
        // The error code and message are ignored; the share continues with an empty downloaded
        // path and the original remote URL.
        ShareResultHandler.continueShare(this.handler, this.resp, "", this.handler.message, this.imageUrl, this.handler.dialog, this.handler.activity, this.handler.context, this.handler.callback);
    }

    @Override
    public void onSuccess(List<String> urls) {
        String downloadedUrl = "";
        if (urls != null && !urls.isEmpty()) {
            // For the checked package id, link content becomes image content holding the first
            // downloaded path. Other link content keeps its type, and its thumbnail is set to the
            // remote imageUrl, not the downloaded path.
            if (this.handler.info.getPkgId().equals("com.instagram.android") && this.handler.message.getMediaContent() instanceof LinkContent) {
                ImageContent imageContent = new ImageContent();
                List<String> urlPathList = new ArrayList<>();
                urlPathList.add(urls.get(0));
                imageContent.setUrlPathList(urlPathList);
                this.handler.message.setMediaContent(imageContent);
            } else if (this.handler.message.getMediaContent() instanceof LinkContent) {
                ((LinkContent)this.handler.message.getMediaContent()).setOriginalThumbUrl(this.imageUrl);
            }

            // A null or empty list leaves this empty and the media content untouched.
            downloadedUrl = urls.get(0);
        }

        ShareResultHandler.continueShare(this.handler, this.resp, downloadedUrl, this.handler.message, this.imageUrl, this.handler.dialog, this.handler.activity, this.handler.context, this.handler.callback);
    }
}
