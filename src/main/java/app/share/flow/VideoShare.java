/*
 * Shares short videos from local paths, remote URLs or both, held in the message's VideoContent.
 * Bad input reports "-1" to the callback. When there are URLs, MediaCache downloads them behind a
 * progress dialog. Any local files are then joined by the downloaded ones and the whole list is
 * passed to FileShare. A ShareCallbackProxy lets closing the dialog detach the result handler.
 * With no URLs, the local files are shared directly.
 */
package app.share.flow;

import android.app.Activity;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.pojo.message.VideoContent;

import app.common.sdk.base.core.util.CollectionUtils;
import app.share.callback.ShareCallback;
import app.share.callback.ShareCallbackProxy;
import app.media.cache.MediaCache;
import app.share.dialog.ProgressDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 短视频分享流程控制类
 */
public class VideoShare {
    public static void shareVideo(final Activity activity, final ShareMessage message, final ShareContext context, final IShareCallback shareCallback) {
        if (ShareValidator.checkParams(activity, message, shareCallback)) {
            return;
        }

        if (!(message.getMediaContent() instanceof VideoContent)) {
            if (null != shareCallback) {
                shareCallback.onShareFailed(null, message, "-1", null);
            }
            return;
        }

        final VideoContent videoContent = (VideoContent) message.getMediaContent();

        List<String> urlList = videoContent.getUrlPathList();
        final List<String> fileList = videoContent.getFilePathList();

        // 如果文件路径和链接都为空
        if (CollectionUtils.isEmpty(urlList) && CollectionUtils.isEmpty(fileList)) {
            if (null != shareCallback) {
                shareCallback.onShareFailed(null, message, "-1", null);
            }
            return;
        }

        // Unlike the image flow, the download runs whenever URLs exist, even if local files are
        // present too.
        if (CollectionUtils.isNotEmpty(urlList)) {
            final ProgressDialogFragment dialog = new ProgressDialogFragment();
            ShareCallback<List<String>> callback = new ShareCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> localFileList) {
                    dialog.dismissAllowingStateLoss();

                    // Local files come first and downloaded ones after. For example, 1 local file
                    // and 2 downloads give a list of 3, in that order.
                    List<String> urlList = new ArrayList<>();
                    if (fileList != null && !fileList.isEmpty()) {
                        urlList.addAll(fileList);
                    }
                    if (localFileList != null && !localFileList.isEmpty()) {
                        urlList.addAll(localFileList);
                    }

                    if (!urlList.isEmpty()) {
                        FileShare.shareFiles(activity, message, urlList, context, shareCallback);
                    }
                }

                @Override
                public void onEvent(String type, String msg) {
                    // Events only close the dialog; the share callback is not notified from here.
                    dialog.dismissAllowingStateLoss();
                }
            };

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
            // The random UUID tag keeps each progress fragment separate in the fragment manager.
            dialog.show(activity.getFragmentManager(), "ae.share.progress." + UUID.randomUUID().toString());
            MediaCache.getInstance().downloadMedia(urlList, proxy);
        } else {
            // Reached only with no URLs, so fileList is non-empty here because of the earlier
            // empty check.
            FileShare.shareFiles(activity, message, fileList, context, shareCallback);
        }
    }
}
