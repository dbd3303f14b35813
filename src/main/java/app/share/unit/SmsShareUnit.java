/*
 * Opens an SMS app with a prefilled body. doShare backfills the original content, then uses the
 * content as the body, or text built from the short URL when the content is blank. It fails with
 * "-1" if that text is empty too or if starting the SMS activity throws, and otherwise reports
 * success.
 */
package app.share.unit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.UnitInfoFactory;

import share.unit.base.BaseShareUnit;
import share.unit.base.ShareContentUtils;
import app.util.StringUtils;

public class SmsShareUnit extends BaseShareUnit {

    public SmsShareUnit(){
        super(UnitInfoFactory.buildSMSShareUnitInfo());
    }

    @Override
    public void doShare(Activity context, ShareMessage shareMessage, ShareContext shareContext, IShareCallback callback) {
        notifyShareStarted(callback);
        // This sets the original content on the caller's own message object.
        if (StringUtils.isBlank(shareMessage.getOriginalContent())) {
            shareMessage.setOriginalContent(shareMessage.getContent());
        }
        String shareText = shareMessage.getContent();
        // Null or whitespace-only content counts as missing.
        if (shareText == null || shareText.trim().isEmpty()){
            // buildShareText may return null or empty, which the next check catches.
            shareText = ShareContentUtils.buildShareText(shareMessage.getShortUrl(),shareMessage);
        }

        if (StringUtils.isEmpty(shareText)) {
            notifyShareFailed(callback, "-1", null);
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The "smsto:" scheme with no number leaves the recipient for the user to choose.
            intent.setData(Uri.parse("smsto:"));
            // "sms_body" is the extra that SMS apps read for the prefilled text.
            intent.putExtra("sms_body", shareText);
            context.startActivity(intent);
        } catch (Exception ex) {
            notifyShareFailed(callback, "-1", null);
            return;
        }

        notifyShareSucceeded(callback);
    }
}
