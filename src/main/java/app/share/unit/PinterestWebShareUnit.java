/*
 * Opens a pin-creation web page for a link message in whatever app handles ACTION_VIEW. After the
 * base check passes, isMessageSupported requires a non-empty link only when the media is a
 * LinkContent, and any other media passes. doShare notifies started, then fails with "-1" unless
 * the media is a LinkContent with a non-empty link. Otherwise it builds the page URL from the
 * link, an optional thumbnail and a description, and reports success once startActivity returns.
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

public class PinterestWebShareUnit extends BaseShareUnit {

    public PinterestWebShareUnit(){
        super(UnitInfoFactory.buildPinterestWebShareUnitInfo());
    }

    @Override
    public boolean isMessageSupported(Activity context, ShareMessage shareMessage) {
        boolean isSupport= super.isMessageSupported(context, shareMessage);
        if(!isSupport) return false;
        // Non-link media, including null, return true here; doShare then reports failure "-1" for
        // them.
        if((shareMessage.getMediaContent() instanceof LinkContent)){
            LinkContent linkContent=(LinkContent)shareMessage.getMediaContent();
            String  linkURL = linkContent.getLinkUrl();
            return !TextUtils.isEmpty(linkURL);
        }
        return true;
    }

    @Override
    public void doShare(Activity context, ShareMessage shareMessage, ShareContext shareContext, IShareCallback callback) {
        notifyShareStarted(callback);
        LinkContent linkContent=null;
        String linkURL = null;
        if((shareMessage.getMediaContent() instanceof LinkContent)) {
            linkContent = (LinkContent) shareMessage.getMediaContent();
            linkURL = linkContent.getLinkUrl();
        }

        // This check also covers non-LinkContent media, because linkURL stays null there, so
        // linkContent is non-null below it.
        if(TextUtils.isEmpty(linkURL)){
            notifyShareFailed(callback, "-1", null);
            return;
        }


        Uri.Builder builder = Uri.parse("http://www.pinterest.com/pin/create/button/").buildUpon()
                .appendQueryParameter("url", linkURL);
        // The thumbnail becomes the "media" parameter only when it is non-empty.
        if(!TextUtils.isEmpty(linkContent.getThumbUrl())){
            builder.appendQueryParameter("media", linkContent.getThumbUrl());
        }

        // The description prefers the pre-content and falls back to the content. For example,
        // pre-content "" and content "Hi" give description=Hi; when both are empty, no description
        // is sent.
        if(!TextUtils.isEmpty(shareMessage.getPreContent())){
            builder.appendQueryParameter("description", shareMessage.getPreContent());
        }
        else {
            if(!TextUtils.isEmpty(shareMessage.getContent())){
                builder.appendQueryParameter("description", shareMessage.getContent());
            }
        }
        // build() encodes each appended value.
        Intent browserInt = new Intent(Intent.ACTION_VIEW, builder.build());
        context.startActivity(browserInt);

        notifyShareSucceeded(callback);

    }
}
