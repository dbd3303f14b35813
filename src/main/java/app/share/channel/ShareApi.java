/*
 * Static helpers for the share flow. They classify channels, split unit lists, trigger channel
 * loading, request share links and icons, and adapt a message to the chosen unit. requestShareLink
 * hands the server reply to a ShareResultHandler, which carries the message, loading dialog and
 * callbacks through to the actual share. prepareMessage writes into static fields of
 * ShareTrackConstants that tracking code reads, and records the click in ShareChannelCache. It
 * therefore belongs once per chosen channel, before the share request.
 */
package app.share.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.IShareIconCallback;
import com.bralelix.module.share.service.ShareConstants;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.UserInfoUtil;
import com.bralelix.module.share.service.pojo.message.ImageContent;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.MediaContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfo;
import com.bralelix.module.share.service.unit.UnitInfoFactory;

import app.config2.ConfigManager;
import app.share.dialog.ShareDialogFragment;
import app.prefs.PreferenceManager2;
import app.region.CountryManager;
import app.share.request.ShareHelper;
import share.unit.base.BaseShareUnit;
import app.share.util.ShareTrackConstants;
import app.task2.BusinessCallback;
import app.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareApi {

    /**
     * True marks channels whose share path in ShareResultHandler downloads a thumbnail before
     * dispatching.
     */
    public static boolean isInAppChannel(String pkgId) {
        return matchesInAppChannel(pkgId);
    }

    /**
     * Lists of fewer than four items, and null, come back unchanged. Otherwise the result is a
     * subList view of the input, not a copy. For example, size 10 gives indexes 0 to 5, and size
     * exactly 4 gives an empty list.
     */
    public static List<IShareUnit> excludeLastFour(List<IShareUnit> mShareUnits) {
        if (mShareUnits == null || mShareUnits.size() < 4) {
            return mShareUnits;
        }
        int modeSize = mShareUnits.size() - 4;
        return mShareUnits.subList(0, modeSize);
    }

    /**
     * Mirrors excludeLastFour. Size 10 gives offset 6 and items 6 to 9, while size 4 returns all
     * four items. For sizes of four or more, the two results split the list with no overlap.
     */
    public static List<IShareUnit> keepLastFour(List<IShareUnit> mShareUnits) {
        if (mShareUnits == null || mShareUnits.size() < 4) {
            return mShareUnits;
        }

        int offset = mShareUnits.size() - 4;
        return mShareUnits.subList(offset, mShareUnits.size());
    }

    public static void loadCountryChannels() {
        // Loads when the preference flag is false or absent, or whenever the app config is in
        // debug mode.
        if (!PreferenceManager2.getInstance().getBoolean("isLoadCountryShareChannel", false) ||
                ConfigManager.getInstance().getAppConfig().isDebug()) {
            ShareHelper.loadShareChannels();
        }
    }

    public static void requestShareLink(ShareMessage message, BaseShareUnit shareUnit, UnitInfo unitInfo, String middleUrl,
                                        List<String> imageUrls, ShareDialogFragment loadingDialog, Activity activity, ShareContext shareContext, IShareCallback shareCallback) {
        // Handed to the result handler, which subtracts it from the reply time to track how long
        // the content request took.
        final long startTme = System.currentTimeMillis();
        ShareHelper.shareContent(message,
                ShareConstants.SNS_NAMES.get(unitInfo.getPkgId()),
                middleUrl, imageUrls,
                new ShareResultHandler(message, unitInfo, loadingDialog, activity, shareContext, shareCallback, startTme, shareUnit));
    }

    public static void fetchShareIcon(IShareIconCallback iShareIconCallback,
                                      String snsNames, String outLong, String outShort) {
        // Without user info the icon request is not made and the callback is never invoked.
        if (UserInfoUtil.getUserInfo() != null) {
            ShareHelper.fetchShareIcon(iShareIconCallback, snsNames, outLong, outShort);
        }
    }


    /**
     * Four channel kinds count as in-app, each tested through its own UnitInfoFactory check.
     */
    public static boolean matchesInAppChannel(String pkgId) {
        return UnitInfoFactory.isInstagram(pkgId) || UnitInfoFactory.isKakaoTalk(pkgId) || UnitInfoFactory.isMessenger(pkgId) || UnitInfoFactory.isMore(pkgId);
    }

    public static ShareMessage prepareMessage(Activity activity, ShareMessage message, int pos, IShareUnit unit) {
        // Any exception in this block is swallowed, including one from a null message. Steps after
        // the failing line, such as setting the share index or recording the click, are then
        // skipped silently.
        try {
            ShareTrackConstants.startTime = System.currentTimeMillis();
            ShareTrackConstants.country = CountryManager.getInstance().getCountryCode();
            if (AndroidUtil.isWifiConnected(activity)) {
                ShareTrackConstants.wifi = "true";
            } else {
                ShareTrackConstants.wifi = "false";
            }

            message.setShareIndex(pos);
            // Positions 6 and above are flagged as second-screen channels; for example, pos 5
            // gives false and pos 6 gives true.
            message.setSecondScreenChannel(pos >= 6);
            ShareTrackConstants.snsName = ShareConstants.getSnsNameByPkgId(unit.getUnitInfo().getPkgId());
            ShareChannelCache.instance.recordClick(unit.getUnitInfo().getPkgId());

            if (!TextUtils.isEmpty(message.getBizType())) {
                ShareTrackConstants.bizType = message.getBizType();
            }
            if (!TextUtils.isEmpty(message.getSpreadType())) {
                ShareTrackConstants.spreadType = message.getSpreadType();
            }
        } catch (Exception ignore) {
        }

        // For the package id checked below, link content that has a thumbnail is replaced by image
        // content holding only that thumbnail URL. Link content without a thumbnail stays as it
        // is.
        if (null != message && null != message.getMediaContent()) {
            MediaContent content = message.getMediaContent();
            if (null != unit.getUnitInfo() && null != unit.getUnitInfo().getPkgId() &&
                    unit.getUnitInfo().getPkgId().equals("com.instagram.android") &&
                    content instanceof LinkContent) {
                LinkContent linkContent = (LinkContent) content;
                if (null != linkContent.getOriginalThumbUrl()) {
                    ImageContent imageContent = new ImageContent();
                    List<String> list = new ArrayList<>();
                    list.add(linkContent.getOriginalThumbUrl());
                    imageContent.setUrlPathList(list);
                    message.setMediaContent(imageContent);
                }
            }
        }

        // For socialFission messages sent to the package id checked below, image content with at
        // least one URL becomes link content. The link points at the origin content URL and uses
        // the first image as its thumbnail.
        if (null != message && !TextUtils.isEmpty(message.getBizType()) && message.getBizType().equals("socialFission")) {
            if (null != unit.getUnitInfo() && null != unit.getUnitInfo().getPkgId() &&
                    unit.getUnitInfo().getPkgId().equals("com.twitter.android")) {
                MediaContent mediaContent = message.getMediaContent();
                if (mediaContent instanceof ImageContent) {
                    ImageContent imageContent = (ImageContent) mediaContent;
                    if (null != imageContent.getUrlPathList() && imageContent.getUrlPathList().size() > 0) {
                        LinkContent linkContent = new LinkContent();
                        linkContent.setLinkUrl(message.getOriginContentUrl());
                        linkContent.setOriginalThumbUrl(imageContent.getUrlPathList().get(0));
                        message.setMediaContent(linkContent);
                    }
                }
            }
        }

        // Returns the same instance it was given, now modified.
        return message;
    }

    public static void requestContent(String bizType,String translate, BusinessCallback shareDialogListener) {
        ShareHelper.updateShareTargetType(bizType,translate, shareDialogListener);
    }
}
