/*
 * Hands a message to the system share flow in ShareServiceHelperInner after recording a click
 * event. doShare tracks the click and clones the ShareContext before changing it. It copies the
 * message and gives the copy a LinkContent built from the original content URL, with the first
 * image as thumbnail when the media was an ImageContent. The callback is wrapped so that each
 * notification carries the message from getMessage() instead of the one the helper passes.
 */
package app.share.unit;

import android.app.Activity;
import android.text.TextUtils;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.IShareStatisticProvider;
import com.bralelix.module.share.service.ShareConstants;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.ShareServiceHelperInner;
import com.bralelix.module.share.service.UserInfoUtil;
import com.bralelix.module.share.service.pojo.message.ImageContent;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfo;
import com.bralelix.module.share.service.unit.UnitInfoFactory;
import com.oblalio.module.user.service.pojo.UserBaseInfo;

import app.region.CountryManager;
import share.unit.base.BaseShareUnit;
import app.track.util.TrackUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 弹出更多分享
 */
public class MoreShareUnit extends BaseShareUnit{

    public MoreShareUnit(){
        super(UnitInfoFactory.buildMoreShareUnitInfo());
    }

    @Override
    public void doShare(Activity context, ShareMessage shareMessage, ShareContext shareContext, IShareCallback callback) {
        // Tracking catches its own exceptions, so it cannot stop the share.
        trackShareClick(shareMessage);
        // A null context is passed on as null.
        if(shareContext!=null) {
            // Cloning first keeps the dismissWhenShareFinished change off the object the caller
            // still holds.
            shareContext = shareContext.clone();
            shareContext.dismissWhenShareFinished = true;
        }

        // setMediaContent below is called on shareMessage2, not on the incoming message.
        ShareMessage shareMessage2 = shareMessage.copy();
        LinkContent mediaContent = new LinkContent();
        // The link is getOriginContentUrl, not getContentUrl.
        mediaContent.setLinkUrl(shareMessage.getOriginContentUrl());
        // Other media contribute only the URL. For example, an ImageContent with paths [a, b]
        // gives thumb a, while a null or empty list gives no thumb.
        if(shareMessage.getMediaContent() instanceof ImageContent){
            List<String> urlPathList = ((ImageContent) shareMessage.getMediaContent()).getUrlPathList();
            if(urlPathList!=null && !urlPathList.isEmpty()){
                mediaContent.setThumbUrl(urlPathList.get(0));
            }
        }
        shareMessage2.setMediaContent(mediaContent);

        // The wrapper gets the message from the base class's getMessage(), not shareMessage2.
        ShareServiceHelperInner.buildIntentAndShare(context, shareMessage2, shareMessage2.getMediaContent(),shareContext, new ShareCallbackWrapper(callback,getMessage()));
    }


    /**
     * Forwards each event to the wrapped callback with message2 in place of the message argument.
     * The three notifications do nothing when the callback is null.
     */
    public static class ShareCallbackWrapper implements IShareCallback{
        public IShareCallback callback;
        /**
         * This is the message reported upward; the shareMessage arguments of the events are
         * ignored.
         */
        public ShareMessage message2;
        public ShareCallbackWrapper(IShareCallback callback, ShareMessage message){
            this.callback=callback;
            this.message2=message;
        }

        @Override
        public void onStartShare(IShareUnit shareUnit, ShareMessage shareMessage) {
            if(callback!=null){
                callback.onStartShare(shareUnit, message2);
            }
        }

        @Override
        public void onShareFailed(IShareUnit shareUnit, ShareMessage shareMessage, String errorCode, String errorMessage) {
            if(callback!=null){
                callback.onShareFailed(shareUnit,message2,errorCode,errorMessage);
            }
        }

        @Override
        public void onShareSucceed(IShareUnit shareUnit, ShareMessage shareMessage) {
            if(callback!=null){
                callback.onShareSucceed(shareUnit, message2);
            }
        }


        /**
         * Returns the wrapped callback's more-share provider.
         */
        @Override
        public IShareStatisticProvider getMoreShareStatisticProvider() {
            return callback.getMoreShareStatisticProvider();
        }

        @Override
        public IShareStatisticProvider getShareStatisticProvider() {
            return callback.getMoreShareStatisticProvider();
        }
    }

    /**
     * 统计点击事件
     */
    public final void trackShareClick(ShareMessage shareMessage) {
        // Any exception while building or sending the event is caught and dropped, for example one
        // from a null message.
        try{
            HashMap<String, String> map = new HashMap<>();
            // The sns fields are set only when unit info exists; snsName is looked up from the
            // package id.
            if (getUnitInfo() != null) {
                UnitInfo info = getUnitInfo();
                map.put("snsId", info.getPkgId());
                map.put("snsName", ShareConstants.getSnsNameByPkgId(info.getPkgId()));
            }
            map.put("bizType", shareMessage.getBizType());
            if(!TextUtils.isEmpty(shareMessage.getSpreadType())){
                map.put("spreadType",shareMessage.getSpreadType());
            }
            map.put("country", CountryManager.getInstance().getCountryCode());
            UserBaseInfo currentUserInfo = UserInfoUtil.getUserInfo();
            if (currentUserInfo != null) {
                // Prefixing "" turns the id into a string whatever its type.
                map.put("user_id", "" + currentUserInfo.getUserId());
            }
            map.put("templateId", shareMessage.getTemplateId());

            // Sent as click "share_more_page_click" on page "share_page" with whichever keys were
            // filled in.
            TrackUtil.trackClickWithParams("share_page","share_more_page_click",map);
        }catch (Exception ex){
            //DO NOTHING
        }
    }
}
