/*
 * Converts share input between its forms. fromParams decodes a map of URL-encoded parameters into
 * ShareData, and toExternalParams maps ShareData onto ShareParamsExternal. toShareMessage and
 * buildShareMessage produce the ShareMessage objects that share units consume, setting link, image
 * or video media plus extra messages keyed by target. attachFiles is the helper buildShareMessage
 * uses to choose image or video media from the type of the first file. All methods are static and
 * keep no state.
 */
package app.share.flow2;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.bralelix.module.share.service.pojo.ShareParamsExternal;
import com.bralelix.module.share.service.pojo.message.ImageContent;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.pojo.message.VideoContent;

import app.util.Logger;
import app.util.StringUtils;
import h.d.j.presenter.ShareConstants2;
import app.share.state.ShareData;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ShareMessageFactory {

    @NotNull
    public static ShareData fromParams(Map<String, String> params, String key) {
        String encode = params.get("channel");
        String title = params.get("title");
        String imageUrl = params.get("imageUrl");
        if (imageUrl != null && imageUrl.startsWith("//")) {
            imageUrl = "https:" + imageUrl;
        }
        String add1 = params.get("content");
        String add2 = params.get("url");
        String add3 = params.get("preContent");
        String add4 = params.get("deepLink");
        String add5 = params.get("from");
        String add6 = params.get("requestCode");
        String add7 = params.get("genShort");
        String add8 = params.get("imageList");
        String add9 = params.get("imageContentList");
        String add10 = params.get("invitationCode");
        String add11 = params.get("useCustomType");
        String add12 = params.get("scene");
        String add13 = params.get("bizType");
        String add14 = params.get("spreadType");
        String add15 = params.get("platform");
        String add16 = params.get("desc");
        String add17 = params.get("material");

        ShareData data = new ShareData();
        // All decoded fields share one try block, and any exception is swallowed. A decoding error
        // therefore skips every field after it in this order: a bad title keeps shareUrl but
        // leaves imageUrl and all later decoded fields unset.
        try {
            if (!TextUtils.isEmpty(encode)) {
                data.setShareUrl(URLDecoder.decode(encode, "UTF-8"));
            }

            if (!TextUtils.isEmpty(title)) {
                data.setTitle(URLDecoder.decode(title, "UTF-8"));
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                // 编码的 imageUrl
                data.setImageUrl(URLDecoder.decode(imageUrl, "UTF-8"));
            }

            if (!TextUtils.isEmpty(add1)) {
                data.description = URLDecoder.decode(add1, "UTF-8");
            }

            if (!TextUtils.isEmpty(add2)) {
                data.setChannel(URLDecoder.decode(add2, "UTF-8"));
            }

            if (!TextUtils.isEmpty(add7)) {
                data.setAppKey(URLDecoder.decode(add7, "UTF-8"));
            }

            if (!TextUtils.isEmpty(add3)) {
                data.setPackageName(URLDecoder.decode(add3, "UTF-8"));
            }

            if (!TextUtils.isEmpty(add4)) {
                data.setReserved(URLDecoder.decode(add4, "UTF-8"));
            }

            if (!TextUtils.isEmpty(add5)) {
                data.setAppId(URLDecoder.decode(add5, "UTF-8"));
            }

            if (!TextUtils.isEmpty(add6)) {
                data.setToken(URLDecoder.decode(add6, "UTF-8"));
            }

            if (!TextUtils.isEmpty(add8)) {
                data.setSourceUrl(URLDecoder.decode(add8, "UTF-8"));
            }

            if (!TextUtils.isEmpty(add9)) {
                data.setShortUrl(URLDecoder.decode(add9, "UTF-8"));
            }

            if (!TextUtils.isEmpty(add10)) {
                data.statisticsId = URLDecoder.decode(add10, "UTF-8");
            }

            if (!TextUtils.isEmpty(add17)) {
                data.setCallbackUrl(URLDecoder.decode(add17, "UTF-8"));
            }
        } catch (Exception e) {}

        // The remaining fields are stored without URL decoding and outside the try, so they are
        // always set, possibly to null. userId becomes "2" when useCustomType is missing or empty.
        // The key argument becomes platform.
        data.setUserId(TextUtils.isEmpty(add11) ? "2" : add11);
        data.setExtra(add12);
        data.setPageId(add13);
        data.setShareType(add14);
        data.setPlatform(key);
        data.setTracking(add15);
        data.setReferrer(add16);

        return data;
    }

    /**
     * Needs a non-empty list, because the first entry is read unconditionally. That entry's
     * content type, resolved through the FileProvider authority string resource, decides the media
     * for the whole list. "image/jpeg" gives ImageContent with all paths, and any other non-empty
     * type gives VideoContent. A file FileProvider cannot map, or an unknown type, leaves the
     * message's media unchanged.
     */
    public static void attachFiles(Activity activity, List<String> fileList, ShareMessage message) {
        Uri shareUri = null;
        String filePath = fileList.get(0);
        String fileType = null;

        try {
            shareUri = FileProvider.getUriForFile(activity, activity.getString(ShareConstants2.fileProviderAuthorityResId), new File(filePath));
        } catch (Exception ex) {
            Logger.debug("ShareFlow", "File Selector", "The selected file can't be shared: " + filePath);
        }

        if (shareUri != null && activity.getContentResolver() != null) {
            fileType = activity.getContentResolver().getType(shareUri);
        }

        if (!TextUtils.isEmpty(fileType)) {
            if (fileType != null && fileType.startsWith("image/")) {
                ImageContent imageContent = new ImageContent();
                imageContent.setFilePathList(fileList);
                message.setMediaContent(imageContent);
            } else {
                VideoContent videoContent = new VideoContent();
                videoContent.setFilePathList(fileList);
                message.setMediaContent(videoContent);
            }
        }
    }

    @NotNull
    public static ShareParamsExternal toExternalParams(ShareData shareData, String sharingUrl, String imageUrl, String imageList, String scene) {

        ShareParamsExternal params = new ShareParamsExternal();
        params.title = shareData.title;
        params.commentText = shareData.description;
        params.sharingUrl = sharingUrl;
        // The comma-split list is used only when imageUrl is empty. With imageUrl "" and imageList
        // "a,b" the result is [a, b]; with imageUrl "x" it is [x], whatever imageList holds.
        params.shareImageList = new ArrayList<>();
        // The comma-split list is used only when imageUrl is empty.
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(imageList)) {
            String[] imageS = imageList.split(",");
            params.shareImageList.addAll(Arrays.asList(imageS));
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            params.shareImageList.add(imageUrl);
        }
        params.scene = scene;
        // Many fields cross names, mirroring fromParams: pageId, which came from "bizType", goes
        // back to bizType; platform, the key passed to fromParams, becomes sellerId; referrer,
        // from "desc", becomes description.
        params.bizType = shareData.pageId;
        params.spreadType = shareData.shareType;
        params.material = shareData.callbackUrl;
        params.sellerId = shareData.platform;
        params.description = shareData.referrer;
        params.genShort = shareData.appKey;
        params.platform = shareData.tracking;
        params.invitationCode = shareData.statisticsId;

        // shortUrl holds the imageContentList JSON text and is parsed into a List. A parse error
        // is logged, and imageContentList stays unset.
        if (StringUtils.isNotEmpty(shareData.shortUrl)) {
            try {
                params.imageContentList = JSON.parseObject(shareData.shortUrl, List.class);
            } catch (Exception e) {
                Logger.error("", e);
            }
        }
        return params;
    }

    /**
     * Three media cases follow. Files, when the first path is non-empty, get file media and the
     * URL appended to the text. With no files but a URL, the message gets link media. With
     * neither, it has no media. Whenever the URL is non-empty, qr_code and facebook_unify extras
     * are added at the end.
     */
    public static ShareMessage buildShareMessage(Activity activity, ShareData shareData, List<String> fileList, String shareUrl, boolean appendExtra) {

        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setSpreadType(shareData.shareType);
        shareMessage.setTitle(shareData.title);
        shareMessage.setContent(shareData.description);
        shareMessage.setPreContent(shareData.packageName);
        shareMessage.setContentUrl(shareUrl);

        // The URL is appended to the content. Description "Hi" with URL U gives "Hi\nU", and an
        // empty description gives just U. Content stays the plain description when the URL is
        // empty.
        if (fileList != null && !fileList.isEmpty() && !TextUtils.isEmpty(fileList.get(0))) {
            if (!TextUtils.isEmpty(shareUrl)) {
                if (TextUtils.isEmpty(shareData.description)) {
                    shareMessage.setContent(shareUrl);
                } else {
                    shareMessage.setContent(shareData.description + "\n" + shareUrl);
                }
            }

            attachFiles(activity, fileList, shareMessage);

            // Builds two unify/web pairs. Each unify extra is a copy of the file message that
            // itself holds a link-only web message, with imageUrl as thumbnail and the URL as
            // link. The second web message gets its own copy of the LinkContent, so the two do not
            // share one media object.
            if (!TextUtils.isEmpty(shareUrl) && appendExtra) {
                ShareMessage facebookShareMessage = shareMessage.copy();

                ShareMessage pinterestMessage = facebookShareMessage.copy();
                LinkContent mediaContent = new LinkContent();
                mediaContent.setThumbUrl(shareData.imageUrl);
                mediaContent.setLinkUrl(shareUrl);
                pinterestMessage.setMediaContent(mediaContent);
                facebookShareMessage.appendExtraInfo("com.bralelix.module.share.service.pinterest_web", pinterestMessage);
                shareMessage.appendExtraInfo("com.bralelix.module.share.service.pinterest_unify", facebookShareMessage);

                ShareMessage vkontakteShareMessage = shareMessage.copy();
                ShareMessage vkontakteWebMessage = vkontakteShareMessage.copy();
                vkontakteWebMessage.setMediaContent(mediaContent.copy());
                vkontakteShareMessage.appendExtraInfo("com.bralelix.module.share.service.vk_web", vkontakteWebMessage);
                shareMessage.appendExtraInfo("com.bralelix.module.share.service.vk_unify", vkontakteShareMessage);
            }

        } else if (!TextUtils.isEmpty(shareUrl)) {

            // With no usable file but a URL, the message carries link media whose thumbnail is
            // imageUrl, which may be null.
            LinkContent linkMediaContent = new LinkContent();
            linkMediaContent.setThumbUrl(shareData.imageUrl);
            linkMediaContent.setLinkUrl(shareUrl);
            shareMessage.setMediaContent(linkMediaContent);
        }

        // A single separate link-only message, without preContent, is stored under both the
        // qr_code and facebook_unify keys; both keys point to the same object.
        if (!TextUtils.isEmpty(shareUrl)) {

            ShareMessage qrCodeShareMessage = new ShareMessage();
            qrCodeShareMessage.setSpreadType(shareData.shareType);
            qrCodeShareMessage.setTitle(shareData.title);
            qrCodeShareMessage.setContent(shareData.description);

            LinkContent linkMediaContent = new LinkContent();
            linkMediaContent.setLinkUrl(shareUrl);
            linkMediaContent.setThumbUrl(shareData.imageUrl);
            qrCodeShareMessage.setMediaContent(linkMediaContent);

            shareMessage.appendExtraInfo("com.bralelix.module.share.service.qr_code", qrCodeShareMessage);
            shareMessage.appendExtraInfo("com.bralelix.module.share.service.facebook_unify", qrCodeShareMessage);
        }

        return shareMessage;
    }

    /**
     * useNewStrategy is only stored on the message. Images take priority: a non-empty first entry
     * in shareImageList leads to image media, and anything else gives link-only media without a
     * thumbnail.
     */
    public static ShareMessage toShareMessage(ShareParamsExternal params, boolean useNewStrategy) {
        ShareMessage message = new ShareMessage();
        message.setTitle(params.title);
        message.setContent(params.commentText);
        message.setOriginalContent(params.commentText);
        message.setContentUrl(params.sharingUrl);
        message.setOriginContentUrl(params.sharingUrl);
        message.setUseNewStrategy(useNewStrategy);
        message.setDescription(params.description);
        message.setGenShort(params.genShort);
        message.setBizType(params.bizType);
        message.setMaterial(params.material);
        message.setSpreadType(params.spreadType);
        message.setSellerId(params.sellerId);
        message.setPlatform(params.platform);
        message.setImageContentList(params.imageContentList);
        message.setInviteCode(params.invitationCode);

        List<String> shareImageUrl = params.shareImageList;

        if (shareImageUrl != null && !shareImageUrl.isEmpty() && !TextUtils.isEmpty(shareImageUrl.get(0))) {
            // One link message, with the first image as its thumbnail, is stored under all five
            // keys below; it is the same object each time.
            ShareMessage linkMessage = message.copy();
            LinkContent linkContent = new LinkContent();
            linkContent.setLinkUrl(params.sharingUrl);
            linkContent.setThumbUrl(shareImageUrl.get(0));
            linkMessage.setMediaContent(linkContent);

            message.appendExtraInfo("com.viber.voip", linkMessage);
            message.appendExtraInfo("ru.ok.android", linkMessage);
            message.appendExtraInfo("com.bralelix.module.share.service.facebook_unify", linkMessage);
            message.appendExtraInfo("com.bralelix.module.share.service.qr_code", linkMessage);
            message.appendExtraInfo("com.kakao.talk", linkMessage);

            ImageContent imageContent = new ImageContent();
            // The images are set as URL paths, not file paths, unlike attachFiles, which sets file
            // paths.
            imageContent.setUrlPathList(shareImageUrl);
            message.setMediaContent(imageContent);
            message.setShareImageList(shareImageUrl);
            message.setContent(params.commentText);
        } else {
            LinkContent linkContent = new LinkContent();
            linkContent.setLinkUrl(params.sharingUrl);
            message.setMediaContent(linkContent);
        }

        return message;
    }
}
