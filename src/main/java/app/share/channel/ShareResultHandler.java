/*
 * Completes a share once the share-content request returns. onBusinessResult copies the server's
 * content, title and hashtag into the message. In-app channels then go through a thumbnail
 * download via ShareImageCallback; the rest go straight to finishShare. finishShare prepares the
 * content, dismisses the loading dialog, dispatches through the unit and tracks the click. A
 * failure carrying an exception dismisses the dialog, shows the exception message as a toast and
 * reports failure through the unit.
 */
package app.share.channel;

import android.app.Activity;
import android.widget.Toast;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.ShareContentResp;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.UnitInfo;
import com.bralelix.service.task.task.BusinessResult;

import app.base.AppGlobals;
import app.media.cache.MediaCache;
import app.share.dialog.ShareDialogFragment;
import share.unit.base.BaseShareUnit;
import share.unit.base.ShareContentUtils;
import app.share.util.ShareTracker;
import app.task2.BusinessCallback;

import java.util.ArrayList;
import java.util.List;

public final class ShareResultHandler implements BusinessCallback {
    public final ShareMessage message;

    public final UnitInfo info;

    public final ShareDialogFragment dialog;

    public final Activity activity;

    public final ShareContext context;

    public final IShareCallback callback;

    /**
     * Time the share-link request was issued, used only to compute the tracked content-request
     * duration in milliseconds.
     */
    public final long startTime;

    public final BaseShareUnit unit;

    public ShareResultHandler(ShareMessage message,
                       UnitInfo info,
                       ShareDialogFragment dialog,
                       Activity activity,
                       ShareContext context,
                       IShareCallback callback,
                       long startTime,
                       BaseShareUnit unit) {
        this.message = message;
        this.info = info;
        this.dialog = dialog;
        this.activity = activity;
        this.context = context;
        this.callback = callback;
        this.startTime = startTime;
        this.unit = unit;
    }

    /**
     * Static bridge used by ShareImageCallback. The parameter named dismissAllowingStateLoss is
     * the loading dialog to dismiss.
     */
    public static void continueShare(ShareResultHandler handler, ShareContentResp resp, String imageUrl, ShareMessage message, String
            originalImageUrl, ShareDialogFragment dismissAllowingStateLoss, Activity activity, ShareContext context, IShareCallback callback) {
        handler.finishShare(resp, imageUrl, message, originalImageUrl, dismissAllowingStateLoss, activity, context, callback);
    }

    public final void uploadThumbAndShare(ShareContentResp resp) {
        String imageUrl;

        if (resp.result.imageList != null && resp.result.imageList.size() > 0) {
            imageUrl = resp.result.imageList.get(0);
            if (imageUrl.startsWith("//ae")) {
                imageUrl = "https:" + imageUrl;
            }
        } else {
            // Fixed fallback image used when the reply lists no images or the list is null.
            imageUrl = "http://images.example/kf/HTB1GQ1uRpzqK1RjSZFvq6AB7VXai.jpg";
        }

        List<String> imageUrlList = new ArrayList<>();
        imageUrlList.add(imageUrl);
        // The share goes on only from ShareImageCallback, which receives this handler, the remote
        // URL and the reply.
        MediaCache.getInstance().downloadMedia(imageUrlList, new ShareImageCallback(this, imageUrl, resp));
    }

    public final void finishShare(ShareContentResp resp, String imageUrl, ShareMessage message,
                             String originalImageUrl, ShareDialogFragment dismissAllowingStateLoss,
                             Activity activity, ShareContext context, IShareCallback callback) {
        // The direct path passes empty strings for both image arguments. The download path passes
        // the downloaded path and the remote URL.
        ShareContentUtils.prepareShareContent(unit,
                resp.result.url,
                message,
                message.getMediaContent(),
                imageUrl,
                originalImageUrl);

        // The loading dialog is closed before dispatching, so it is gone whether or not the
        // dispatch succeeds.
        dismissAllowingStateLoss.dismissAllowingStateLoss();

        unit.dispatchShare(activity, message, context,
                callback);
        ShareTracker.trackItemClick(false);
    }

    @Override
    public void onBusinessResult(BusinessResult result) {
        if (result != null && result.isSuccessful()) {
            // Successful results whose data is not a ShareContentResp, or that carry no result,
            // end here with no further action.
            if (result.getData() != null && result.getData() instanceof ShareContentResp) {
                ShareContentResp resp = (ShareContentResp) result.getData();
                if (resp != null && resp.result != null) {
                    message.setOriginalContent(resp.result.content);
                    message.setContent(resp.result.content);
                    message.setTitle(resp.result.title);
                    message.hashTag = resp.result.shareHashtag;

                    // In-app channels need a thumbnail image first; every other channel shares at
                    // once with empty image arguments.
                    if (ShareApi.isInAppChannel(this.info.getPkgId())) {
                        uploadThumbAndShare(resp);
                    } else {
                        finishShare(resp, "", message, "", dialog, activity, context,
                                callback);

                    }
                    // Measured right after the share is dispatched or the download is started. For
                    // example, a startTime of 1000 and a now of 1450 give 450 ms.
                    long now = System.currentTimeMillis();
                    long duration = now - startTime;

                    ShareTracker.trackShareContentTime(this.message, unit.getUnitInfo(), duration, true);
                }
            }
        } else {
            // A failed result without an exception, or a null result, takes no action.
            if (result != null && result.getException() != null) {
                Exception exception = result.getException();
                dialog.dismissAllowingStateLoss();
                Toast.makeText(AppGlobals.getAppContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();

                // Reports failure with code "-1" through the unit, which receives the caller's
                // callback.
                unit.notifyShareFailed(callback, "-1", null);
                long now = System.currentTimeMillis();
                long duration = now - startTime;

                ShareTracker.trackShareContentTime(message, unit.getUnitInfo(), duration, false);
            }
        }
    }
}
