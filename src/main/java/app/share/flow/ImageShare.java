/*
 * Shares one or more images, starting from local paths, remote URLs or both, stored in the
 * message's ImageContent. Bad input reports "-1" to the callback. Messages set to the new strategy
 * go straight to FileShare with the local paths. If there are only URLs, MediaCache downloads them
 * while a progress dialog shows, and then the downloaded files are shared. A ShareCallbackProxy
 * sits between the download and the callback so that closing the dialog detaches the result
 * handler. Messages with local files share them at once.
 */
package app.share.flow;

import android.app.Activity;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.ImageContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;

import app.common.sdk.base.core.util.CollectionUtils;
import app.share.callback.ShareCallback;
import app.share.callback.ShareCallbackProxy;
import app.media.cache.MediaCache;
import app.share.dialog.ProgressDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 图片分享流程控制类
 */
public class ImageShare {

    public static void shareImage(final Activity activity, final ShareMessage message, final ShareContext context, final IShareCallback shareCallback) {
        // A true result means the input is invalid and the callback has already been told, so the
        // flow only returns.
        if (ShareValidator.checkParams(activity, message, shareCallback)) {
            return;
        }

        if (!(message.getMediaContent() instanceof ImageContent)) {
            if (null != shareCallback) {
                shareCallback.onShareFailed(null, message, "-1", null);
            }
            return;
        }

        final ImageContent imageContent = (ImageContent) message.getMediaContent();

        List<String> urlList = imageContent.getUrlPathList();
        final List<String> fileList = imageContent.getFilePathList();

        // 如果文件路径和链接都为空
        if (CollectionUtils.isEmpty(urlList) && CollectionUtils.isEmpty(fileList)) {
            if (null != shareCallback) {
                shareCallback.onShareFailed(null, message, "-1", null);
            }
            return;
        }
        if (message.isUseNewStrategy()) {
            // This path uses only the local file list, even when URLs are present.
            FileShare.shareFiles(activity, message, imageContent.getFilePathList(),context, shareCallback);
            return;
        }
        // The download runs only when there are no local files. Any other case reaches the else
        // branch with a non-empty fileList.
        if (CollectionUtils.isEmpty(fileList) && CollectionUtils.isNotEmpty(urlList)) {
            final ProgressDialogFragment dialog = new ProgressDialogFragment();
            ShareCallback<List<String>> callback = new ShareCallback<List<String>>() {

                @Override
                public void onSuccess(List<String> localFileList) {
                    dialog.dismissAllowingStateLoss();

                    // fileList is empty on this path, so the merged list holds just the downloaded
                    // files. If nothing came back, neither a share nor a callback follows.
                    List<String> urlList = new ArrayList<>();
                    if (CollectionUtils.isNotEmpty(fileList)) {
                        urlList.addAll(fileList);
                    }
                    if (CollectionUtils.isNotEmpty(localFileList)) {
                        urlList.addAll(localFileList);
                    }

                    if (!urlList.isEmpty()) {
                        FileShare.shareFiles(activity, message, urlList, context, shareCallback);
                    }
                }

                @Override
                public void onEvent(String type, String msg) {
                    dialog.dismissAllowingStateLoss();
                    // Any event from the download is treated as failure, so the caller gets "-1".
                    if (null != shareCallback) {
                        shareCallback.onShareFailed(null, message, "-1", null);
                    }
                }
            };

            // The proxy wraps the callback so that clearDelegate can cut it off once the dialog
            // closes.
            final ShareCallbackProxy<List<String>> proxy = new ShareCallbackProxy<>(callback);
            dialog.setDismissListener(new ProgressDialogFragment.DismissListener() {
                @Override
                public void onCancelled() {
                    proxy.clearDelegate();
                }

                @Override
                public void onDismiss() {
                    proxy.clearDelegate();
                }
            });
            // A random UUID suffix keeps the fragment tag unique for each share.
            dialog.show(activity.getFragmentManager(), "ae.share.progress." + UUID.randomUUID().toString());
            // The dialog is shown before the download starts, so the result callbacks always have
            // a dialog to dismiss.
            MediaCache.getInstance().downloadMedia(urlList, proxy);
        } else {
            // Only the local files are shared here, and any URLs are ignored.
            FileShare.shareFiles(activity, message, fileList, context, shareCallback);
        }
    }
}
