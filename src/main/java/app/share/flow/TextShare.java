/*
 * Shares plain text with ACTION_SEND. The message passes the common checks and must have no media
 * content, because any attached media is rejected. When no title is set, the content doubles as
 * the subject. Matching units from ShareUnitRegistry are passed to ShareServiceHelperInner to
 * start the share.
 */
package app.share.flow;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.ShareServiceHelperInner;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;

import h.d.j.share.ShareUnitRegistry;

import java.util.List;

/**
 * 文本分享流程控制类
 */
public class TextShare {
    public static void shareText(final Activity activity, ShareMessage message, ShareContext context, final IShareCallback shareCallback) {
        if (ShareValidator.checkParams(activity, message, shareCallback)) {
            return;
        }

        // Any attached media, whatever its type, makes the text share fail.
        if (null != message.getMediaContent()) {
            if (null != shareCallback) {
                shareCallback.onShareFailed(null, message, "-1", null);
            }
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // An empty title falls back to the content, so the subject is never left blank while
        // content exists.
        if (TextUtils.isEmpty(message.getTitle())) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, message.getContent());
        } else {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, message.getTitle());
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, message.getContent());

        List<IShareUnit> units = ShareUnitRegistry.queryShareUnits(activity, shareIntent, true);
        ShareServiceHelperInner.startShareIntent(activity, units, message, context, shareCallback);
    }
}
