/*
 * Sends the content of a share intent to Facebook. Each call initializes the SDK, builds a share
 * dialog with logging callbacks, and reads the subject, text, image URL and content URL extras. An
 * intent whose MIME type contains "video" is shared as a local video through the dialog, with a
 * default content URL when none is given. Any other intent goes as a link share to the Facebook
 * service found through the service locator.
 */
package h.d.share.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bralelix.module.facebook.service.IFacebookService;
import com.bralelix.module.facebook.service.dispatcher.IShareDispatcher;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import app.service.ServiceLocator;
import app.util.Logger;
import app.util.StringUtils;

public class FacebookShareDispatcher implements IShareDispatcher {

    @Override
    public void dispatch(Activity activity, Intent shareIntent) {
        // The SDK is initialized with the application context on every dispatch, before the dialog
        // is built.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());

        // Each call gets a fresh callback manager and dialog. The callback only logs cancel, error
        // and success, so the caller learns nothing of the outcome.
        CallbackManager callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(activity);
        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                Logger.debug("FacebookDispatcherImpl", "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.error("FacebookDispatcherImpl", error);
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.debug("FacebookDispatcherImpl", "success");
            }
        };
        shareDialog.registerCallback(callbackManager, shareCallback);

        // Absent extras read as null and are passed on unchanged; only contentUrl is checked, and
        // only in the video branch.
        String facebookShareSubject = shareIntent.getStringExtra(Intent.EXTRA_SUBJECT);
        String facebookShareContent = shareIntent.getStringExtra(Intent.EXTRA_TEXT);
        String imageUrl = shareIntent.getStringExtra("com.alibaba.aliexpresshd.share.FB_IMAGE_URL");
        String contentUrl = shareIntent.getStringExtra("com.alibaba.aliexpresshd.share.FB_CONTENT_URL");
        String type = shareIntent.getType();

        // A null type, or one without "video", takes the link branch, e.g. "text/plain" shares a
        // link while "video/mp4" opens the video dialog.
        if (type != null && type.contains("video")) {
            // \u5206\u4eab\u89c6\u9891
            Uri videoUri = (Uri) shareIntent.getExtras().get(Intent.EXTRA_STREAM);
            // The stream extra serves as the video's local URL.
            ShareVideo videoToShare = new ShareVideo.Builder().setLocalUrl(videoUri).build();
            // fall back to a default content url when none is given
            ShareVideoContent videoContent;
            if (!StringUtils.isEmpty(contentUrl)) {
                videoContent = new ShareVideoContent.Builder()
                        .setContentTitle(facebookShareSubject)
                        .setVideo(videoToShare)
                        .setContentDescription(facebookShareContent)
                        .setContentUrl(Uri.parse(contentUrl))
                        .build();
            } else {
                videoContent = new ShareVideoContent.Builder()
                        .setContentTitle(facebookShareSubject)
                        .setVideo(videoToShare)
                        .setContentDescription(facebookShareContent)
                        .setContentUrl(Uri.parse("http://www.shop.example"))
                        .build();
            }
            shareDialog.show(videoContent);
        } else {
            // \u5206\u4eab\u6587\u5b57\u3001\u56fe\u7247\u94fe\u63a5\u7b2d
            IFacebookService facebookService = ServiceLocator.getServiceInstance(IFacebookService.class);
            // With no registered service, the link share is skipped without notice.
            if (facebookService != null) {
                facebookService.shareLink(activity, facebookShareSubject, facebookShareContent, imageUrl, contentUrl);
            }
        }
    }
}
