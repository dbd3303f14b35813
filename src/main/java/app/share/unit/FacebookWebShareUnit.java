/*
 * Opens a web sharer page for a link message in whatever app handles ACTION_VIEW.
 * isMessageSupported rejects any message whose media is not a LinkContent before asking the base
 * class. doShare repeats that check and fails with "-1" before notifying started; for an empty
 * link it fails with "-1" after started. Otherwise it appends the link as query parameter "u",
 * starts the view intent and reports success.
 */
package app.share.unit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.aliexpress.gundam.netengine.NameValuePair;
import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.UnitInfoFactory;

import share.unit.base.BaseShareUnit;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享到web地址
 */
public class FacebookWebShareUnit extends BaseShareUnit {
    public static final String TAG = "e";

    public FacebookWebShareUnit(){
        super(UnitInfoFactory.buildFacebookWebUnitInfo());
    }

    @Override
    public boolean isMessageSupported(Activity context, ShareMessage shareMessage) {
        // Null media also fails instanceof, so a message without media is unsupported.
        if(!(shareMessage.getMediaContent() instanceof LinkContent)) return false;
        return super.isMessageSupported(context, shareMessage);
    }

    @Override
    public void doShare(Activity context, ShareMessage shareMessage, ShareContext shareContext, IShareCallback callback) {
        // This failure is reported before notifyShareStarted, so the callback gets a failure with
        // no start before it.
        if(!(shareMessage.getMediaContent() instanceof LinkContent)){
            notifyShareFailed(callback, "-1", null);
            return;
        }
        notifyShareStarted(callback);
        LinkContent linkContent=(LinkContent)shareMessage.getMediaContent();
        String shareUrl=linkContent.getLinkUrl();

        if(TextUtils.isEmpty(shareUrl)){
            notifyShareFailed(callback, "-1", null);
            return;
        }

        // appendQueryParameter encodes the link, so characters such as & or ? inside it stay
        // within the "u" value.
        Uri.Builder builder = Uri
                .parse("https://www.facebook.com/sharer/sharer.php")
                .buildUpon()
                .appendQueryParameter("u", shareUrl);
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(shareUrl)) {
            params.add(new NameValuePair("u", shareUrl));
        }

        try{
            // Parses the builder's string form back into a Uri.
            Uri uri = Uri.parse(builder.toString());
            Intent intent= new Intent(Intent.ACTION_VIEW, uri);
            // Success is notified only when startActivity returns; an exception goes to
            // Logger.error with TAG.
            context.startActivity(intent);
            notifyShareSucceeded( callback);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
