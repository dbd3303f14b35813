/*
 * Builds a share message from ShareData and opens the share service's chooser with every channel
 * listed, optionally after first asking the server for share content. fetchAndShareContent builds
 * a message with buildShareMessage and sends a ShareContentRequest while a loading dialog is
 * shown. On success it calls shareLegacy with the URL the server returned. shareLegacy forwards to
 * shareAllChannels, which reduces the message to link media and calls
 * ShareServiceHelperInner.buildIntentAndShare. No state is kept between calls; everything travels
 * as arguments.
 */
package app.share.flow2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.IShareStatisticProvider;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.ShareServiceHelperInner;
import com.bralelix.module.share.service.pojo.ShareContentResp;
import com.bralelix.module.share.service.pojo.ShareParamsExternal;
import com.bralelix.module.share.service.pojo.message.ImageContent;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.service.task.task.BusinessResult;

import com.common.ui.widget.dialog.LoadingDialog;
import app.base.AppGlobals;
import app.task2.BusinessCallback;
import app.util.Logger;
import h.d.j.presenter.ShareConstants2;
import app.share.state.ShareData;
import app.share.request.ShareContentRequest;
import app.share.stats.MoreShareStatistics;
import share.unit.base.ShareContentUtils;

import java.util.List;

public class LegacyShareFlow {

    /**
     * Passes everything through unchanged; the raw List is read as List<String> by
     * shareAllChannels. fetchAndShareContent calls this with a null file list, appId as the page
     * suffix and token as the request code.
     */
    public static void shareLegacy(Activity activity, ShareData shareData, List fileList, String sharingUrl, String pageSuffix, String requestCode) {
        shareAllChannels(activity, shareData, fileList, sharingUrl, pageSuffix, requestCode);
    }

    /**
     * 功能描述：打开所有目标媒体的选择列表
     */
    public static void shareAllChannels(Activity activity, ShareData shareData, List<String> filePathList, String url, String pageSuffix, String requestCode) {

        Logger.debug("shareFlow", "go old old share flow, show all channel list from system ");

        // With appendExtra false, buildShareMessage adds none of the paired unify/web extras. With
        // the null file list used by fetchAndShareContent, the message gets link media when url is
        // non-empty and no media otherwise.
        ShareMessage mMessage = ShareMessageFactory.buildShareMessage(activity, shareData, filePathList, url, false);
        // The callback only supplies statistics for the main share path: a MoreShareStatistics
        // tagged with pageSuffix and url. There is no provider for the "more" path, and start,
        // success and failure events are ignored.
        IShareCallback mMockShareCallback = new IShareCallback() {
            @Override
            public IShareStatisticProvider getShareStatisticProvider() {
                return new MoreShareStatistics(pageSuffix, url);
            }

            @Override
            public IShareStatisticProvider getMoreShareStatisticProvider() {
                return null;
            }

            @Override
            public void onStartShare(IShareUnit shareUnit, ShareMessage shareMessage) {

            }

            @Override
            public void onShareSucceed(IShareUnit shareUnit, ShareMessage shareMessage) {

            }

            @Override
            public void onShareFailed(IShareUnit shareUnit, ShareMessage shareMessage, String errorCode, String errorMessage) {

            }
        };

        ShareContext shareContext = new ShareContext();
        // A non-numeric requestCode is caught and leaves 0. Only positive values reach
        // shareContext, so "12" sets 12, while "0", "-3" or "abc" keep the context's default.
        int requestCodeInt = 0;
        if (!TextUtils.isEmpty(requestCode)) {
            try {
                requestCodeInt = Integer.parseInt(requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (requestCodeInt > 0) {
                shareContext.requestCode = requestCodeInt;
            }
        }

        // The copy's media is replaced by a link to the content URL. When the original media is
        // ImageContent, its first file path becomes the thumbnail, so files [a.jpg, b.jpg] give
        // thumbnail a.jpg. Any other media, or none, yields a link with no thumbnail.
        ShareMessage linkMessage = mMessage.copy();
        LinkContent linkContent = new LinkContent();
        linkContent.setLinkUrl(mMessage.getContentUrl());
        if (mMessage.getMediaContent() instanceof ImageContent) {
            List<String> imageListUrl = ((ImageContent) mMessage.getMediaContent()).getFilePathList();
            if (imageListUrl != null && !imageListUrl.isEmpty()) {
                linkContent.setThumbUrl(imageListUrl.get(0));
            }
        }

        linkMessage.setMediaContent(linkContent);
        ShareServiceHelperInner.buildIntentAndShare(activity, linkMessage, linkMessage.getMediaContent(), shareContext, mMockShareCallback);


    }

    /**
     * The same channel tag, "sns_More", is used both to build the tracked URL and as the request's
     * channel field. The request also carries the message's title, content, images and sellerId.
     */
    public static void fetchAndShareContent(Activity activity, final ShareData shareData) {
        ShareMessage shareMessage = buildShareMessage(shareData);
        String subChannel = "More";
        String url = ShareContentUtils.buildTrackedUrl(shareMessage, "sns_" + subChannel);
        List<String> imageList = ShareContentUtils.collectImageUrls(shareMessage.getMediaContent());
        final ShareContentRequest request = new ShareContentRequest();
        request.setBizType(shareMessage.getBizType());
        request.setUrl(url);
        request.setChannel("sns_" + subChannel);
        request.setSpreadType(shareMessage.getSpreadType());
        request.setTitle(shareMessage.getTitle());
        request.setContent(shareMessage.getContent());
        request.setImageContentList(shareMessage.getImageContentList());
        request.setImageList(imageList);
        request.addExtInfo("sellerId", shareMessage.getSellerId());
        Log.e("shareFlow", "share content request param = " + request.toString());
        final long startTime = System.currentTimeMillis();
        // The dialog is shown before the request starts and can be cancelled by touching outside
        // it. The callback dismisses it first, whatever the outcome.
        final LoadingDialog mLoadingDialog = new LoadingDialog(activity, activity.getResources().getString(ShareConstants2.loadingMessageResId));
        mLoadingDialog.setCanceledOnTouchOutside(true);
        mLoadingDialog.show();

        request.asyncRequest(new BusinessCallback() {
            @Override
            public void onBusinessResult(BusinessResult businessResult) {
                mLoadingDialog.dismiss();
                // Sharing continues only when the data is a ShareContentResp with a non-null
                // result. The server's URL then replaces the original one, and the share goes
                // through shareLegacy with no files. A successful call that lacks that data ends
                // silently once the dialog is gone.
                if (businessResult != null && businessResult.isSuccessful()) {
                    if (businessResult.getData() != null && businessResult.getData() instanceof ShareContentResp) {
                        ShareContentResp response = (ShareContentResp) businessResult.getData();
                        if (response != null && response.result != null) {
                            shareLegacy(activity, shareData, null, response.result.url, shareData.appId, shareData.token);
                            Log.e("shareFlow", "share content request success, costTime = " + (System.currentTimeMillis() - startTime) + " response: " + request.toString());
                        }
                    }
                } else if (businessResult != null && businessResult.getException() != null) {
                    // A failure that carries an exception shows that exception's message in a
                    // short toast on the application context. A failure without an exception shows
                    // nothing.
                    Exception exception = businessResult.getException();
                    Toast.makeText(AppGlobals.getAppContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("shareFlow", "share content request failed, costTime = " + (System.currentTimeMillis() - startTime));
                }
            }
        });
    }

    /**
     * ShareData fields are read as follows: channel is the sharing URL, imageUrl is a single
     * image, sourceUrl is a comma-separated image list and extra is the scene. useNewStrategy is
     * false.
     */
    public static ShareMessage buildShareMessage(ShareData shareData) {
        ShareParamsExternal params = ShareMessageFactory.toExternalParams(shareData, shareData.channel, shareData.imageUrl, shareData.sourceUrl, shareData.extra);
        return ShareMessageFactory.toShareMessage(params, false);
    }
}
