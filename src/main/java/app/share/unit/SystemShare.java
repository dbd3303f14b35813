/*
 * Shares a message through the platform share sheet, aimed at the package from the unit info, or
 * at its exact activity when a class name is given. doShare picks a path by media type: no media
 * goes out as plain text, links and business content as text, and images and videos as file
 * streams. Remote media URLs are first fetched through MediaCache in resolveAndShare. The
 * resulting local paths are merged with the local ones, and shareFiles turns them into
 * FileProvider URIs via toFileUris. Each path reports started in doShare, then reports success or
 * failure to the callback.
 */
package app.share.unit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.BizContent;
import com.bralelix.module.share.service.pojo.message.ImageContent;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.MediaContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.pojo.message.VideoContent;
import com.bralelix.module.share.service.unit.UnitInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.log.FragmentLogger;
import com.bralelix.module.share.service.ShareConstants;
import app.share.callback.ShareCallback;
import app.media.cache.MediaCache;
import share.unit.base.BaseShareUnit;
import app.common.sdk.base.core.util.CollectionUtils;

public class SystemShare extends BaseShareUnit {

    public SystemShare(UnitInfo info) {
        super(info);
    }

    @Override
    public void doShare(final Activity activity, final ShareMessage message, ShareContext context, final IShareCallback callback) {
        // Started is reported before dispatch, so even the failure for an unhandled content type
        // at the end follows a start notification.
        notifyShareStarted(callback);

        MediaContent mediaContent = message.getMediaContent();
        if (mediaContent == null) {
            shareText(activity, message, callback);
        } else if (mediaContent instanceof ImageContent) {
            FragmentLogger.info("shareFlow", "system default share, type is image");
            shareImage(activity, message, (ImageContent)mediaContent, callback);
        } else if (mediaContent instanceof VideoContent) {
            FragmentLogger.info("shareFlow", "system default share, type is video");
            shareVideo(activity, message, (VideoContent)mediaContent, callback);
        } else if (mediaContent instanceof LinkContent) {
            FragmentLogger.info("shareFlow", "system default share, type is link");
            shareLink(activity, message, (LinkContent)mediaContent, callback);
        } else if (mediaContent instanceof BizContent) {
            // Only the message's short URL is shared as a link here; shareLink fails with -1 if
            // that URL is empty.
            shareBizAsLink(activity, message, (BizContent) mediaContent, callback);
        } else {
            // Any other media type fails with code -2 without launching anything.
            notifyShareFailed(callback, "-2", null);
        }
    }

    @NotNull
    public final ArrayList<Uri> toFileUris(Activity activity, List<String> files, Intent shareIntent) {
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (String image : files) {
            Uri imageUri = null;
            if (!TextUtils.isEmpty(image)) {
                File fileIn = new File(image);
                try {
                    // getUriForFile throws when the file lies outside the provider's configured
                    // paths; the error is logged and that file is dropped from the result.
                    imageUri = FileProvider.getUriForFile(activity,
                            activity.getString(ShareConstants.FILE_PROVIDER_AUTHORITY), fileIn);
                } catch (Exception e) {
                    FragmentLogger.error("shareFlow", "File Selector", "The selected file can't be shared: " + image);
                }
                if (imageUri != null) {
                    if (null != activity.getContentResolver()) {
                        // A null type is set as is and skips the video check below.
                        String type = activity.getContentResolver().getType(imageUri);
                        shareIntent.setType(type);
                        // below API 24 videos are shared by their plain path
                        if (type != null && type.contains("video") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            imageUri = Uri.parse(image);
                        }
                    } else {
                        shareIntent.setType("image/*");
                    }

                    imageUris.add(imageUri);
                }
            }
        }
        return imageUris;
    }

    /**
     * Chooses by which lists are filled: neither fails with -1, local files only are shared
     * directly, and URLs only are downloaded first. When both are filled only the local files are
     * shared, and the URLs are not fetched.
     */
    public final void shareImage(Activity activity, ShareMessage message, ImageContent content, IShareCallback callback) {
        List<String> urlPathList = content.getUrlPathList();
        List<String> filePathList = content.getFilePathList();
        if (CollectionUtils.isEmpty(urlPathList) && CollectionUtils.isEmpty(filePathList)) {
            notifyShareFailed(callback, "-1", null);
        } else if (CollectionUtils.isEmpty(urlPathList) && !CollectionUtils.isEmpty(filePathList)) {
            shareFiles(activity, message, filePathList, callback);
        } else if (!CollectionUtils.isEmpty(urlPathList) && CollectionUtils.isEmpty(filePathList)) {
            resolveAndShare(activity, message, urlPathList, filePathList, callback);
        } else {
            shareFiles(activity, message, filePathList, callback);
        }
    }

    /**
     * Same choice as shareImage except when both lists are filled: then the URLs are downloaded
     * and the local files are appended after the downloaded paths.
     */
    public final void shareVideo(Activity activity, ShareMessage message, VideoContent content, IShareCallback callback) {
        List<String> urlPathList = content.getUrlPathList();
        List<String> filePathList = content.getFilePathList();
        if (CollectionUtils.isEmpty(urlPathList) && CollectionUtils.isEmpty(filePathList)) {
            notifyShareFailed(callback, "-1", null);
        } else if (CollectionUtils.isEmpty(urlPathList) && !CollectionUtils.isEmpty(filePathList)) {
            shareFiles(activity, message, filePathList, callback);
        } else if (!CollectionUtils.isEmpty(urlPathList) && CollectionUtils.isEmpty(filePathList)) {
            resolveAndShare(activity, message, urlPathList, filePathList, callback);
        } else {
            resolveAndShare(activity, message, urlPathList, filePathList, callback);
        }
    }

    /**
     * Builds an ACTION_SEND intent restricted to the unit's package or activity, so other apps are
     * not offered.
     */
    public final void shareText(Activity activity, ShareMessage message, IShareCallback callback) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(getUnitInfo().getClassName())) {
            shareIntent.setClassName(getUnitInfo().getPkgId(), getUnitInfo().getClassName());
        } else {
            shareIntent.setPackage(getUnitInfo().getPkgId());
        }

        shareIntent.setType("text/plain");
        String title = message.getTitle();
        String content = message.getContent();
        // Title and content fill in for each other: title "" with content "Hi" sends "Hi" as both
        // subject and text; when both are empty, both stay empty.
        if (TextUtils.isEmpty(title)) {
            title = content;
        }
        if (TextUtils.isEmpty(content)) {
            content = title;
        }

        // Twitter gets no subject extra
        if (getUnitInfo() != null && getUnitInfo().getPkgId() != null && !getUnitInfo().getPkgId().equals("com.twitter.android")) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(shareIntent);
            // Success means only that the activity launched; whether the user finished sharing in
            // the target app is not known here.
            notifyShareSucceeded(callback);
        } catch (Exception e) {
            e.printStackTrace();
            FragmentLogger.error("shareFlow", "share text to pckId :" + getUnitInfo().getPkgId() + " error:" + e.toString());
            notifyShareFailed(callback, "-2", null);
        }
    }

    public final void shareBizAsLink(Activity activity, ShareMessage message, BizContent content, IShareCallback callback) {
        LinkContent linkContent = new LinkContent();
        linkContent.setLinkUrl(message.getShortUrl());
        shareLink(activity, message, linkContent, callback);
    }

    /**
     * Checks the link URL and fails with -1 before launching anything when it is empty. The text
     * sent is still the message content (or title), built exactly as in shareText.
     */
    public final void shareLink(Activity activity, ShareMessage message, LinkContent content, IShareCallback callback) {
        if (TextUtils.isEmpty(content.getLinkUrl())) {
            FragmentLogger.error("shareFlow", "link share fail, link is empty");
            notifyShareFailed(callback, "-1", null);
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(getUnitInfo().getClassName())) {
            shareIntent.setClassName(getUnitInfo().getPkgId(), getUnitInfo().getClassName());
        } else {
            shareIntent.setPackage(getUnitInfo().getPkgId());
        }

        shareIntent.setType("text/plain");
        String title = message.getTitle();
        String content2 = message.getContent();
        if (TextUtils.isEmpty(title)) {
            title = content2;
        }
        if (TextUtils.isEmpty(content2)) {
            content2 = title;
        }

        if (getUnitInfo() != null && getUnitInfo().getPkgId() != null && !getUnitInfo().getPkgId().equals("com.twitter.android")) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, content2);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(shareIntent);
            notifyShareSucceeded(callback);
        } catch (Exception e) {
            e.printStackTrace();
            FragmentLogger.error("shareFlow", "share link to pckId :" + getUnitInfo().getPkgId() + " error:" + e.toString());
            notifyShareFailed(callback, "-2", null);
        }
    }

    /**
     * The action is chosen from the input size before conversion. The stream extra is chosen from
     * the converted URI count: one URI goes in as a single extra, and any other count goes in as a
     * list.
     */
    public final void shareFiles(Activity activity, ShareMessage message, List<String> filePathList, IShareCallback callback) {
        Intent shareIntent;
        if (filePathList.size() > 1) {
            shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        } else {
            shareIntent = new Intent(Intent.ACTION_SEND);
        }

        ArrayList<Uri> imageUris = toFileUris(activity, filePathList, shareIntent);
        if (imageUris.size() == 1) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
        } else {
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        }

        // When no path could be converted, the share falls back to a link share of the message's
        // short URL, which itself fails with -1 if that URL is empty.
        if (CollectionUtils.isEmpty(imageUris)) {
            FragmentLogger.error("shareFlow", "image share fail, image list is empty, downgrade to link share");
            LinkContent linkContent = new LinkContent();
            linkContent.setLinkUrl(message.getShortUrl());
            shareLink(activity, message, linkContent, callback);
            return;
        }

        if (getUnitInfo() != null && getUnitInfo().getPkgId() != null && !getUnitInfo().getPkgId().equals("com.twitter.android")) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, message.getTitle());
        }
        // No title/content fallback is applied here, so an empty title or content is sent as it
        // is.
        shareIntent.putExtra(Intent.EXTRA_TEXT, message.getContent());
        // The read grant lets the target app open the content URIs in the stream extra.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (!TextUtils.isEmpty(getUnitInfo().getClassName())) {
            shareIntent.setClassName(getUnitInfo().getPkgId(), getUnitInfo().getClassName());
        } else {
            shareIntent.setPackage(getUnitInfo().getPkgId());
        }
        // A failed launch is logged and reported to the caller as failure "-2".
        try {
            activity.startActivity(shareIntent);
            notifyShareSucceeded(callback);
        } catch (Exception e) {
            FragmentLogger.error("shareFlow", "share media to pkgId:" + getUnitInfo().getPkgId() +" error:" + e.toString());
            notifyShareFailed(callback, "-2", null);
        }
    }

    /**
     * Downloads the URLs through MediaCache and, on success, shares the returned local paths
     * followed by filePathList. For example, one URL and one local file give two paths and a
     * SEND_MULTIPLE intent. A failure event forwards the cache's code and message to the callback
     * unchanged.
     */
    public final void resolveAndShare(Activity activity, ShareMessage message, List<String> urlPathList, List<String> filePathList, IShareCallback callback) {
        MediaCache.getInstance().downloadMedia(urlPathList, new ShareCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> resources) {
                List<String> resourcePathList = new ArrayList<>();
                // A null or empty download result is tolerated. If filePathList is also empty,
                // shareFiles receives an empty list and falls back to a link share.
                if (resources != null && !resources.isEmpty()) {
                    resourcePathList.addAll(resources);
                }

                if (filePathList != null && !filePathList.isEmpty()) {
                    resourcePathList.addAll(filePathList);
                }

                dispatchShare(SystemShare.this, activity, message, resourcePathList, callback);
            }

            @Override
            public void onEvent(String code, String msg) {
                SystemShare.this.notifyShareFailed(callback, code, msg);
            }
        });
    }

    /**
     * Static hop that hands the merged paths back to the given unit's shareFiles.
     */
    public static void dispatchShare(SystemShare share, Activity activity, ShareMessage message, List<String> files, IShareCallback callback) {
        share.shareFiles(activity, message, files, callback);
    }
}
