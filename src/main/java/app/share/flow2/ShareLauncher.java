/*
 * Entry points for starting a share from ShareData. share sends userId "2" to ChannelShareRouter
 * and every other value to ShareFlowDispatcher. The router in turn calls shareWithFileList,
 * shareWithChannel or shareViaSystem here. shareWithChannel and shareWithFileList target one share
 * unit, looked up by shareData.shareUrl, and return false when it is missing or unsupported, so
 * the caller can fall back to shareViaSystem. shareViaSystem hands the share to the share service
 * with a callback that also shares the text.
 */
package app.share.flow2;

import android.app.Activity;

import com.bralelix.common.util.ToastUtil;
import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.IShareStatisticProvider;
import com.bralelix.module.share.service.ShareServiceHelperInner;
import com.bralelix.module.share.service.pojo.ShareParamsExternal;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;

import app.base.AppGlobals;
import app.util.Logger;
import h.d.j.presenter.ShareConstants2;
import app.share.state.ShareData;
import app.share.stats.MoreShareStatistics;
import app.share.stats.SnsShareStatistics;
import h.d.j.share.ShareTextBuilder;
import h.d.j.share.ShareUnitRegistry;
import app.share.unit.CopyClickBoardShareUnit;

import java.util.List;

public class ShareLauncher {

    /**
     * 功能描述：分享入口
     */
    public static void share(Activity activity, ShareData shareData) {

        Logger.info("shareFlow", "shareStart ******************* ");

        // fromParams sets userId to "2" whenever useCustomType is missing or empty, so only an
        // explicit other value takes the dispatcher route.
        if ("2".equals(shareData.userId)) {
            ChannelShareRouter.route(activity, shareData);
        } else {
            ShareFlowDispatcher.dispatch(activity, shareData);
        }
    }

    /**
     * 功能描述：定向分享到某个渠道
     */
    public static boolean shareWithChannel(Activity activity, ShareData shareData) {

        // These locals relabel ShareData fields: channel is the sharing URL, sourceUrl is the
        // comma-separated image list and extra is the scene. The message uses the new strategy
        // only for userId "2".
        String sharingUrl = shareData.channel;
        String imageUrl = shareData.imageUrl;
        String originImageUrlList = shareData.sourceUrl;
        String pageSuffix = shareData.extra;
        ShareParamsExternal params = ShareMessageFactory.toExternalParams(shareData, sharingUrl, imageUrl, originImageUrlList, pageSuffix);
        ShareMessage message = ShareMessageFactory.toShareMessage(params, "2".equals(shareData.userId));

        // shareUrl names the share unit to use. A null unit from the registry makes this method
        // return false.
        IShareUnit shareUnit = ShareUnitRegistry.createShareUnit(shareData.shareUrl);

        // Returning true means only that the message was handed to a supported unit. share is
        // called with null arguments, so this code does not observe the outcome.
        if (message != null && shareUnit != null && shareUnit.isSupported(activity, message)) {
            shareUnit.share(activity, message, null, null);
            Logger.info("shareFlow", "share with given channel: " + shareData.shareUrl);
            return true;
        }
        return false;
    }

    /**
     * 功能描述：带文件列表定向分享到某个渠道
     */
    public static boolean shareWithFileList(Activity activity, ShareData shareData, List<String> fileList) {

        // With userId "2", the plain channel share runs first; the file-list share below is its
        // fallback when it did not share.
        if ("2".equals(shareData.userId) && shareWithChannel(activity, shareData)) {
            return true;
        }

        // appendExtra is true here, so a message with both files and a URL also carries the paired
        // unify/web extras built by buildShareMessage.
        ShareMessage message = ShareMessageFactory.buildShareMessage(activity, shareData, fileList, shareData.channel, true);

        IShareUnit shareUnit = ShareUnitRegistry.createShareUnit(shareData.shareUrl);

        // The same three checks as shareWithChannel apply. A message with neither files nor a URL
        // still passes the null check, but it carries no media.
        if (message != null && shareUnit != null && shareUnit.isSupported(activity, message)) {
            shareUnit.share(activity, message, null, null);
            Logger.info("shareFlow", "share with given channel: " + shareData.shareUrl);
            return true;
        }
        return false;
    }

    /**
     * pageSuffix feeds only the "more" statistics, and scene feeds only the share parameters.
     * ChannelShareRouter passes shareData.extra for both.
     */
    public static void shareViaSystem(final Activity activity, final ShareData shareData, final String sharingUrl, final String imageUrl, final String imageList, final String pageSuffix, final String scene) {

        ShareParamsExternal shareParams = ShareMessageFactory.toExternalParams(shareData, sharingUrl, imageUrl, imageList, scene);

        ShareServiceHelperInner.share(activity, shareParams, new IShareCallback() {
            @Override
            public IShareStatisticProvider getMoreShareStatisticProvider() {
                return new MoreShareStatistics(pageSuffix, sharingUrl);
            }

            // Helper used by the success and failure callbacks: it builds and shares the message
            // text through ShareTextBuilder, using the same sharingUrl.
            public final void shareText(ShareMessage message) {
                ShareTextBuilder.shareContent(message, shareData, sharingUrl);
            }

            @Override
            public IShareStatisticProvider getShareStatisticProvider() {
                return new SnsShareStatistics();
            }

            @Override
            public void onShareFailed(IShareUnit shareUnit, ShareMessage message, String errorCode, String errorMessage) {
                // Error code "-4" is ignored. Any other failure shows the copy-failed toast and
                // then shares the text.
                if ("-4".equals(errorCode)) {
                } else {
                    Logger.debug("shareFlow", "share fail, copy text to clipboard");
                    ToastUtil.show(AppGlobals.getAppContext(), AppGlobals.getAppContext().getResources().getString(ShareConstants2.copyFailTipResId), 1);
                    shareText(message);
                }
            }

            @Override
            public void onShareSucceed(IShareUnit shareUnit, ShareMessage message) {
                // After a successful share, the text is shared as well, except when the unit was
                // the clipboard unit.
                if (!(shareUnit instanceof CopyClickBoardShareUnit)) {
                    shareText(message);
                }
            }

            @Override
            public void onStartShare(IShareUnit iShareUnit, ShareMessage message) {
            }
        }, "2".equals(shareData.userId));
    }
}
