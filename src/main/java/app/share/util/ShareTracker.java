/*
 * Sends two timing events to the tracking layer. Each parameter map combines the shared static
 * fields of ShareTrackConstants with values from the call. An exception thrown while building or
 * sending is swallowed, so it never reaches the caller, and the event is lost.
 */
package app.share.util;

import com.bralelix.module.share.service.ShareConstants;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.UnitInfo;

import app.track.util.TrackUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareTracker {
    public static void trackShareContentTime(ShareMessage message, UnitInfo unitInfo, long requestTime, boolean success) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("snsType", ShareTrackConstants.snsType);
            map.put("country", ShareTrackConstants.country);
            map.put("isWifi", ShareTrackConstants.isWifi);
            // A null unitInfo or message throws at this point, and the catch below drops the
            // event.
            map.put("snsName", ShareConstants.getSnsNameByPkgId(unitInfo.getPkgId()));
            // The flag and the request time go out as strings, for example "true" and "1200".
            map.put("isSuccess", String.valueOf(success));
            map.put("requestTime", String.valueOf(requestTime));
            map.put("businessType", message.getBizType());
            map.put("spreadType", message.getSpreadType());
            TrackUtil.trackEvent("ShareGetContentTimeRecord", map);
        }catch (Exception e){}
    }

    /**
     * 点击时间: 从记录的点击时刻到现在的时间
     */
    public static void trackItemClick(boolean isGenerateImg ){
        Map<String, String> params = new HashMap<String, String>();
        try {
            // Milliseconds since ShareTrackConstants.clickStartTime; for example, a start of 1000
            // and a current time of 1750 give "750".
            params.put("itemClickTime", ""+(System.currentTimeMillis() - ShareTrackConstants.clickStartTime));
            params.put("snsType", ShareTrackConstants.snsType);
            params.put("country", ShareTrackConstants.country);
            params.put("haveCache", ShareTrackConstants.haveCache);
            params.put("isWifi", ShareTrackConstants.isWifi);
            params.put("isGenerateImg", String.valueOf(isGenerateImg));
            TrackUtil.trackEvent("ShareTimeRecord", params);
        }catch (Exception e){}
    }
}
