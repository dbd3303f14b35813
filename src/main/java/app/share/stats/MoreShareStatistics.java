/*
 * Tracking provider for the "more" share page. A click records a click event with the channel name
 * and package id, and the channel name carries pageSuffix when one is set. For a named channel and
 * a non-null message, the click also asks ShareHelper to record the share target type against a
 * short URL. The reply to that request only produces log lines.
 */
package app.share.stats;

import android.text.TextUtils;

import com.bralelix.module.share.service.BaseShareStatisticProvider;
import com.bralelix.module.share.service.pojo.UpdateShareTargetTypeResult;
import com.bralelix.module.share.service.pojo.message.LinkContent;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfoFactory;
import com.bralelix.service.task.task.BusinessResult;

import app.share.channel.ShareApi;
import app.share.request.ShareHelper;
import app.task2.BusinessCallback;
import app.track.util.TrackUtil;
import app.util.Logger;

import java.util.HashMap;

public class MoreShareStatistics extends BaseShareStatisticProvider {

    /**
     * Optional. When non-empty, it is appended to the page name and to tracked channel names.
     */
    public String pageSuffix;
    /**
     * Preferred URL for the target-type update. When empty, the URL of a link message is used
     * instead.
     */
    public String shortUrl;

    public MoreShareStatistics(String pageSuffix,String shortUrl) {
        this.pageSuffix = pageSuffix;
        this.shortUrl = shortUrl;
    }


    @Override
    public String getPage() {
        // For example, pageSuffix "x" gives "share_more_page_x", while null or empty gives
        // "share_more_page".
        return TextUtils.isEmpty(pageSuffix)?"share_more_page":"share_more_page_" + pageSuffix;
    }

    @Override
    public String getSPM_B() {
        // Unlike getPage, this value stays the same whatever the suffix.
        return "share_more_page";
    }

    @Override
    public boolean needTrack() {
        return true;
    }

    @Override
    public void onItemClicked(IShareUnit unit, ShareMessage msg) {
        String channelName = null,snsId = null;
        // A null unit or unit info leaves both values null, and they are tracked as null.
        if(unit != null && unit.getUnitInfo() != null){
            channelName = unit.getUnitInfo().getChannelName();
            snsId = unit.getUnitInfo().getPkgId();
        }
        if(TextUtils.isEmpty(pageSuffix)){
            trackShareClick(channelName,snsId,unit, msg);
        }else {
            // String concatenation turns a null channel name into "null_" plus the suffix.
            trackShareClick(channelName+"_"+pageSuffix,snsId,unit, msg);
        }

        // A non-empty channel name is only possible with a non-null unit, which
        // updateShareTargetType then relies on.
        if(!TextUtils.isEmpty(channelName) && msg != null){
            updateShareTargetType(unit, msg, channelName);
        }
    }

    /**
     *  channelName: channel name  channelId: package id of the channel
     */
    public final void trackShareClick(String channelName, String channelId, IShareUnit unit, ShareMessage msg) {
        HashMap<String, String> map = getTrackMap(unit,msg);
        // These puts overwrite any snsId or snsName already present in the base map.
        map.put("snsId", channelId);
        map.put("snsName", channelName);
        TrackUtil.trackClickWithParams(getPage(), "share_more_page_click", map);
    }

    @Override
    public String getExposeName() {
        return "share_more_page_show";
    }



    public final void updateShareTargetType(IShareUnit unit, ShareMessage msg, String shareTargetType) {
        String targetShortUrl = shortUrl;
        // Falls back to the link URL only when the message media is LinkContent; any other media
        // leaves the URL empty.
        if (TextUtils.isEmpty(targetShortUrl) && msg.getMediaContent() instanceof LinkContent) {
            targetShortUrl = ((LinkContent) msg.getMediaContent()).getLinkUrl();
        }
        if (TextUtils.isEmpty(targetShortUrl)) {
            Logger.verbose("ShareFragmentV2", "updateShareTargetType shortUrl is null, not call mtop to update");
            return;
        }

        // 修正shareTargetType的值，例如点击facebook则shareTargetType变成Facebook
        try {
            if (UnitInfoFactory.isFacebook(unit.getUnitInfo())) {
                shareTargetType = "Facebook";
            } else if (UnitInfoFactory.isVK(unit.getUnitInfo())) {
                shareTargetType = "VK";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.verbose("ShareFragmentV2", "updateShareTargetType shortUrl: " + targetShortUrl + ", shareTargetType: " + shareTargetType);
        ShareHelper.updateShareTargetType(targetShortUrl, shareTargetType, new BusinessCallback() {
            @Override
            public void onBusinessResult(BusinessResult businessResult) {
                // A null or failed result, or data of another type, is ignored. A false success
                // flag is only logged, and no retry is made.
                if (businessResult != null && businessResult.isSuccessful()) {
                    Object result = businessResult.getData();
                    if (result instanceof UpdateShareTargetTypeResult) {
                        UpdateShareTargetTypeResult updateShareTargetTypeResult = (UpdateShareTargetTypeResult) result;
                        if (updateShareTargetTypeResult.success) {
                            Logger.verbose("ShareFragmentV2", "update shareTargetType success");
                        } else {
                            Logger.verbose("ShareFragmentV2", "update shareTargetType failed, errMsg: " + updateShareTargetTypeResult.errorMessage);
                        }
                    }
                }
            }
        });
    }
}
