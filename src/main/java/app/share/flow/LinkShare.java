/*
 * Shares a link as plain text. After the common checks, the message must hold LinkContent with a
 * non-empty link URL. The text is then built by ShareContentUtils from the message's short URL, or
 * from its content URL when no short URL is set. The same text fills both the subject and body of
 * an ACTION_SEND intent. ShareUnitRegistry then finds matching units, and ShareServiceHelperInner
 * starts the share.
 */
package app.share.flow;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.ShareServiceHelperInner;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;

import h.d.j.share.ShareUnitRegistry;
import share.unit.base.ShareContentUtils;

import java.util.List;

/**
 * 链接分享流程控制类
 */
public class LinkShare {
    public static void shareLink(final Activity activity, ShareMessage message, ShareContext context, final IShareCallback shareCallback) {
        if (ShareValidator.checkParams(activity, message, shareCallback)) {
            return;
        }

        if (!(message.getMediaContent() instanceof LinkContent)) {
            if (null != shareCallback) {
                shareCallback.onShareFailed(null, message, "-1", null);
            }
            return;
        }

        LinkContent content = (LinkContent) message.getMediaContent();
        // getLinkUrl is only checked for presence here; the text is built from the short or
        // content URL.
        if (TextUtils.isEmpty(content.getLinkUrl())) {
            if (null != shareCallback) {
                shareCallback.onShareFailed(null, message, "-1", null);
            }
            return;
        }

        // The short URL wins when set; otherwise getContentUrl is used, even if it is empty.
        String url = message.getShortUrl();
        if (TextUtils.isEmpty(url)) {
            url = message.getContentUrl();
        }

        String shareContent = ShareContentUtils.buildShareText(url, message);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Subject and text get the same string, so targets that read only one of them still get
        // the link.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareContent);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

        List<IShareUnit> units = ShareUnitRegistry.queryShareUnits(activity, shareIntent, true);
        ShareServiceHelperInner.startShareIntent(activity, units, message, context, shareCallback);
    }
}
