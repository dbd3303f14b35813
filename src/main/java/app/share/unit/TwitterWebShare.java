/*
 * Shares a link by opening Twitter's web tweet composer with a view intent instead of sending a
 * share intent. isMessageSupported rejects link content with an empty URL, and doShare fails with
 * -1 for any message that is not a link with a non-empty URL. The tweet URL is built from the link
 * and the optional message content.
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

public class TwitterWebShare extends BaseShareUnit {

    public TwitterWebShare() {
        super(UnitInfoFactory.buildTwitterWebShareUnitInfo());
    }

    @Override
    public boolean isMessageSupported(Activity activity, ShareMessage message) {
        boolean supported = super.isMessageSupported(activity, message);
        // Only link content is narrowed; other content types keep the base result and are then
        // turned down in doShare with -1.
        if (supported && (message.getMediaContent() instanceof LinkContent)) {
            supported = !TextUtils.isEmpty(((LinkContent) message.getMediaContent()).getLinkUrl());
        }
        return supported;
    }

    @Override
    public void doShare(Activity activity, ShareMessage message, ShareContext context, IShareCallback callback) {
        notifyShareStarted(callback);

        String linkUrl = null;
        if (message.getMediaContent() instanceof LinkContent) {
            linkUrl = ((LinkContent) message.getMediaContent()).getLinkUrl();
        }

        if (TextUtils.isEmpty(linkUrl)) {
            notifyShareFailed(callback, "-1", null);
            return;
        }

        // The link fills both url and original_referer, and Uri.Builder percent-encodes each
        // value, so links carrying their own query strings stay intact.
        Uri.Builder uriBuilder = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                .appendQueryParameter("url", linkUrl)
                .appendQueryParameter("original_referer", linkUrl);
        if (!TextUtils.isEmpty(message.getContent())) {
            uriBuilder.appendQueryParameter("text", message.getContent());
        }

        // Success is reported as soon as the view intent has been launched.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uriBuilder.build()));
        notifyShareSucceeded(callback);
    }
}
