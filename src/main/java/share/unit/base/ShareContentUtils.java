/*
 * Builds share text and tracked links for share units. buildShareText joins title, content (or
 * original content) and one URL with newlines. It skips any part that the text built so far
 * already contains. buildTrackedUrl and buildTrackedUrlForUnit add srcSns and optional invitation,
 * business and spread parameters to the origin URL, then URL-encode the whole string.
 * prepareShareContent writes a final URL and text back into a message and its media content.
 * collectImageUrls gathers image URLs from media content.
 */
package share.unit.base;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bralelix.module.share.service.pojo.message.ImageContent;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.MediaContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.pojo.message.VideoContent;
import com.bralelix.module.share.service.unit.UnitInfo;

import app.common.sdk.base.core.util.CollectionUtils;
import app.util.Logger;
import app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShareContentUtils {

    /**
     * build the share text.
     */
    public static String buildShareText(String shortUrl, ShareMessage message) {
        StringBuilder builder = new StringBuilder();

        // The title always comes first, so the later contains checks compare against it.
        if (message.getTitle() != null) {
            builder.append(message.getTitle());
        }

        if (message.getContent() != null) {
            // Content is dropped when the non-empty trimmed title is part of it, or when it is
            // part of the text built so far. For example, title "Sale" and content "Big Sale
            // today" gives just "Sale" at this point.
            if (!TextUtils.isEmpty(builder.toString().trim()) && (message.getContent().contains(builder.toString().trim()) || builder.toString().contains(message.getContent()))) {
                // do nothing.
            } else {
                builder.append("\n");
                builder.append(message.getContent());
            }
        } else if (message.getOriginalContent() != null) {
            if (TextUtils.isEmpty(builder.toString().trim()) || !message.getOriginalContent().contains(builder.toString().trim())) {
                builder.append("\n");
                builder.append(message.getOriginalContent());
            }
        }

        // At most one URL is added. The order of preference is the shortUrl argument, then the
        // message's content URL, then the message's short URL. Even that URL is skipped when the
        // text already contains it.
        if (!TextUtils.isEmpty(shortUrl)) {
            if (shouldAppendText(shortUrl, builder)) {
                builder.append("\n");
                builder.append(shortUrl);
            }
        } else if (!TextUtils.isEmpty(message.getContentUrl())) {
            if (shouldAppendText(message.getContentUrl(), builder)) {
                builder.append("\n");
                builder.append(message.getContentUrl());
            }
        } else if (!TextUtils.isEmpty(message.getShortUrl())) {
            if (shouldAppendText(message.getShortUrl(), builder)) {
                builder.append("\n");
                builder.append(message.getShortUrl());
            }
        }

        // The trim removes the leading newline left when the title is absent. For example, content
        // "Hi" and URL "u" with a null title becomes "\nHi\nu", then "Hi\nu".
        return builder.toString().trim();
    }

    @NotNull
    public static List<String> collectImageUrls(MediaContent content) {
        List<String> urls = new ArrayList<>();
        if (content instanceof ImageContent) {
            List<String> imageList = ((ImageContent) content).getUrlPathList();
            if (!CollectionUtils.isEmpty(imageList)) {
                urls.addAll(imageList);
            }
        } else if (content instanceof LinkContent) {
            LinkContent linkContent = (LinkContent) content;
            if (!TextUtils.isEmpty(linkContent.getOriginalThumbUrl())) {
                urls.add(linkContent.getOriginalThumbUrl());
            }
        } else if (content instanceof VideoContent) {
            // video content contributes no image urls
        }
        return urls;
    }

    @NonNull
    public static String buildTrackedUrl(ShareMessage message, String channelName) {
        String rawUrl = message.getOriginContentUrl();
        // An empty origin URL is replaced by "?", so the result holds only the query parameters.
        String urlString = TextUtils.isEmpty(rawUrl) ? "?" : rawUrl;
        Uri.Builder builder = Uri.parse(urlString).buildUpon();
        builder.appendQueryParameter("srcSns", channelName);
        Logger.info("shareFlow", "srcSns getChannelName = " + channelName);
        if (!TextUtils.isEmpty(message.getInviteCode())) {
            builder.appendQueryParameter("invitationCode", message.getInviteCode());
        }
        if (!TextUtils.isEmpty(message.getBizType())) {
            builder.appendQueryParameter("businessType", message.getBizType());
        }
        if (StringUtils.isNotEmpty(message.getSpreadType())) {
            builder.appendQueryParameter("spreadType", message.getSpreadType());
        }
        String finalUrl = builder.toString();
        try {
            // The whole URL is encoded, so the result is meant to be a query-parameter value and
            // not a usable link; for example ":" becomes "%3A". If encoding throws, the unencoded
            // string is returned.
            finalUrl = URLEncoder.encode(finalUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return finalUrl;
    }

    @NonNull
    public static String buildTrackedUrlForUnit(ShareMessage message, UnitInfo unitInfo) {
        String rawUrl = message.getOriginContentUrl();
        String urlString = TextUtils.isEmpty(rawUrl) ? "?" : rawUrl;
        Uri.Builder builder = Uri.parse(urlString).buildUpon();
        builder.appendQueryParameter("srcSns", unitInfo.getChannelName());
        Logger.info("shareFlow", "srcSns getChannelName = " + unitInfo.getChannelName() + "\uff0c " + unitInfo.getDisplayName());
        if (!TextUtils.isEmpty(message.getInviteCode())) {
            builder.appendQueryParameter("invitationCode", message.getInviteCode());
        }
        if (!TextUtils.isEmpty(message.getBizType())) {
            builder.appendQueryParameter("businessType", message.getBizType());
        }
        if (StringUtils.isNotEmpty(message.getSpreadType())) {
            builder.appendQueryParameter("spreadType", message.getSpreadType());
        }
        String finalUrl = builder.toString();
        try {
            finalUrl = URLEncoder.encode(finalUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return finalUrl;
    }

    public static void prepareShareContent(BaseShareUnit unit,
                                           String fullUrl,
                                           ShareMessage message,
                                           MediaContent mediaContent,
                                           String imagePath,
                                           String thumbUrl) {
        // The short URL is set before the text is built. fullUrl is also passed to buildShareText
        // directly, so it outranks the message's old URLs.
        message.setShortUrl(fullUrl);
        String originalContent = message.getOriginalContent();
        // Only the Twitter package gets the hash tag placed in front of the title.
        if (!TextUtils.isEmpty(message.hashTag)
                && "com.twitter.android".equals(unit.getUnitInfo().getPkgId())) {
            message.setTitle(message.hashTag + " " + message.getTitle());
        }
        // Original content is recorded only when it is empty, so repeated calls keep the first
        // content they saw.
        if (StringUtils.isEmpty(originalContent)) {
            message.setOriginalContent(message.getContent());
        }
        String wholeContent = buildShareText(fullUrl, message);
        message.setContent(wholeContent);
        // The type test uses the mediaContent argument, but the cast and update apply to
        // message.getMediaContent(), so both must be the same kind of content.
        if (mediaContent instanceof ImageContent) {
            ImageContent media = (ImageContent) message.getMediaContent();
            ArrayList<String> pathList = new ArrayList<>();
            // Replaces any existing file paths with the single imagePath.
            pathList.add(imagePath);
            media.setFilePathList(pathList);
        } else if (mediaContent instanceof LinkContent) {
            LinkContent actualLinkContent = (LinkContent) message.getMediaContent();
            actualLinkContent.setThumbUrl(thumbUrl);
            actualLinkContent.setLinkUrl(fullUrl);
        }
        Logger.info("shareFlow", "share content = " + message.getContent());
        Logger.info("shareFlow", "share content url = " + fullUrl);

        // The content URL is overwritten last. If fullUrl was empty, the buildShareText call above
        // could still fall back to the old content URL.
        message.setContentUrl(fullUrl);
    }

    public static boolean shouldAppendText(String text, StringBuilder builder) {
        return TextUtils.isEmpty(builder.toString().trim()) || !builder.toString().trim().contains(text);
    }
}
