/*
 * Shares a link by opening VK's web share page, with the link and an optional title, description
 * and thumbnail passed as query parameters. isMessageSupported itself requires link content with a
 * non-empty URL, and doShare repeats that check, failing with -1. The page is opened with a plain
 * view intent, and success is reported once it is launched.
 */
package app.share.unit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.UnitInfoFactory;

import share.unit.base.BaseShareUnit;

public class VkWebShare extends BaseShareUnit {

    public VkWebShare() {
        super(UnitInfoFactory.buildVkWebShareUnitInfo());
    }

    @Override
    public boolean isMessageSupported(Activity activity, ShareMessage message) {
        boolean supported = super.isMessageSupported(activity, message);
        if (supported) {
            supported = message.getMediaContent() instanceof LinkContent
                    && !TextUtils.isEmpty(((LinkContent) message.getMediaContent()).getLinkUrl());
        }
        return supported;
    }

    @Override
    public void doShare(Activity activity, ShareMessage message, ShareContext context, IShareCallback callback) {
        notifyShareStarted(callback);

        String linkUrl = null;
        LinkContent linkContent = null;
        if (message.getMediaContent() instanceof LinkContent) {
            linkContent = (LinkContent) message.getMediaContent();
            linkUrl = linkContent.getLinkUrl();
        }

        if (TextUtils.isEmpty(linkUrl)) {
            notifyShareFailed(callback, "-1", null);
            return;
        }

        // Each optional parameter is appended only when non-empty, so a link with no title,
        // content or thumbnail yields just the url parameter.
        Uri.Builder uriBuilder = Uri.parse("http://vk.com/share.php").buildUpon()
                .appendQueryParameter("url", linkUrl);
        if (!TextUtils.isEmpty(message.getTitle())) {
            uriBuilder.appendQueryParameter("title", message.getTitle());
        }
        if (!TextUtils.isEmpty(message.getContent())) {
            uriBuilder.appendQueryParameter("description", message.getContent());
        }
        // linkContent cannot be null here: linkUrl is only set inside the LinkContent branch, and
        // the empty check above returns otherwise.
        if (!TextUtils.isEmpty(linkContent.getThumbUrl())) {
            uriBuilder.appendQueryParameter("image", linkContent.getThumbUrl());
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uriBuilder.build()));
        notifyShareSucceeded(callback);
    }
}
