/*
 * Shows a QR code for a message's link, either in the local AEQRCodeActivity or on a web page
 * opened through Nav, depending on QrCodeConfig. isMessageSupported also demands a non-empty link
 * when the media is a LinkContent. doShare notifies started and takes the content URL, falling
 * back to the link of a LinkContent. It then opens the chosen screen and reports success.
 */
package app.share.unit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.MediaContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.UnitInfoFactory;
import com.bralelix.module.share.ui.AEQRCodeActivity;
import com.bralelix.service.nav.Nav;

import h.d.j.share.QrCodeHelper;
import share.unit.base.BaseShareUnit;
import app.share.util.QrCodeConfig;

public class QrCodeShareUnit extends BaseShareUnit {

    public QrCodeShareUnit() {
        super(UnitInfoFactory.buildQRImageShareUnitInfo());
    }

    @Override
    public boolean isMessageSupported(Activity context, ShareMessage shareMessage) {
        boolean isSupported = super.isMessageSupported(context, shareMessage);
        if (!isSupported)
            return false;
        MediaContent mediaContent = shareMessage.getMediaContent();
        if (mediaContent instanceof LinkContent) {
            String linkUrl = ((LinkContent) mediaContent).getLinkUrl();
            // Non-link media keep the base class's answer.
            isSupported = !TextUtils.isEmpty(linkUrl);
        }
        return isSupported;
    }

    @Override
    public void doShare(Activity context, ShareMessage shareMessage, ShareContext shareContext, IShareCallback callback) {
        notifyShareStarted(callback);
        // The content URL comes first; the media link is read only when the content URL is empty.
        String linkUrl = shareMessage.getContentUrl();
        // There is no failure path here: if both are empty, the empty or null linkUrl is passed on
        // as it is.
        if (TextUtils.isEmpty(linkUrl)) {
            MediaContent mediaContent = shareMessage.getMediaContent();
            if (mediaContent instanceof LinkContent)
                linkUrl = ((LinkContent) mediaContent).getLinkUrl();
        }

        if (QrCodeConfig.isLocalQrCodeGenerateEnabled()) {
            //跳转到二维码界面（本地生成，预生成）
            Intent intent = new Intent(context, AEQRCodeActivity.class);
            intent.putExtra("source_url", linkUrl);
            // An empty title falls back to the content; for example, title "" and content "Shoes"
            // give source_title "Shoes".
            if (TextUtils.isEmpty(shareMessage.getTitle()))
                intent.putExtra("source_title", shareMessage.getContent());
            else
                intent.putExtra("source_title", shareMessage.getTitle());
            // Started from the passed Activity, so the QR screen opens above it.
            context.startActivity(intent);
        } else {
            //跳转到二维码界面(网页)
            Nav.from(context)
                    .toUri(QrCodeHelper.buildQrUrl(linkUrl));
        }
        // Reached after both branches.
        notifyShareSucceeded( callback);
    }
}
