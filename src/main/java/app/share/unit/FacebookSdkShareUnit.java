/*
 * Shares a link through the IFacebookService that ServiceLocator returns. doShare uses the title
 * as the subject and the content as the text, falling back to the title when the content is null.
 * It passes the link of a LinkContent to shareLink, or a fixed default address for an empty link
 * and for any other media. Started is notified first, and the outcome reported depends only on
 * whether the service lookup returned an instance, not on what shareLink does.
 */
package app.share.unit;

import android.app.Activity;
import android.text.TextUtils;

import com.bralelix.module.facebook.service.IFacebookService;
import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.MediaContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.UnitInfoFactory;

import app.service.ServiceLocator;
import share.unit.base.BaseShareUnit;

/**
 * 通过Facebook服务分享链接
 */
public class FacebookSdkShareUnit extends BaseShareUnit {

    public FacebookSdkShareUnit(){
        super(UnitInfoFactory.buildFacebookUnitInfo());
    }


    @Override
    public void doShare(Activity context, ShareMessage shareMessage, ShareContext shareContext, IShareCallback callback) {
        // mediaContent may be null or any subtype; only a LinkContent supplies its own URL.
        MediaContent mediaContent = shareMessage.getMediaContent();

        IFacebookService facebookService=ServiceLocator.getServiceInstance(IFacebookService.class);

        String subject=shareMessage.getTitle();
        String text=shareMessage.getContent();;

        // Only null falls back to the subject; an empty string is passed on as it is.
        if(text==null){
            text=subject;
        }

        notifyShareStarted(callback);
        if ((mediaContent instanceof LinkContent) ) {
            //online url
            String shareUrl = ((LinkContent) mediaContent).getLinkUrl();
            // A null or empty link gets the same default address that the else branch uses.
            shareUrl = TextUtils.isEmpty(shareUrl)?  "http://www.shop.example":shareUrl;

            // Without the service nothing is shared, and failure "-2" is reported below.
            if((facebookService!=null)){
                // Both shareLink calls in this method pass null as the fourth argument.
                facebookService.shareLink(context, subject, text,null, shareUrl);
            }
        }else {
            //only url
            if((facebookService!=null)){
                facebookService.shareLink(context, subject, text,null, "http://www.shop.example" );
            }
        }
        // Success is reported only when shareLink was called, else failure "-2".
        if((facebookService!=null)){
            notifyShareSucceeded( callback);
        } else {
            notifyShareFailed(callback, "-2", null);
        }

    }
}
