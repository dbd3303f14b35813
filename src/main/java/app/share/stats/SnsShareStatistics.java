/*
 * Tracking provider for the main share page. Each icon click records share_sns_initialize_click on
 * "share_page", using the base track map plus the second-screen flag and the channel index as
 * strings, and spreadType when it is non-empty.
 */
package app.share.stats;

import android.text.TextUtils;

import com.bralelix.module.share.service.BaseShareStatisticProvider;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;

import app.track.util.TrackUtil;

import java.util.HashMap;

public class SnsShareStatistics extends BaseShareStatisticProvider {
    @Override
    public void onItemClicked(IShareUnit unit, ShareMessage msg) {
        // msg is dereferenced without a check, so a null message throws NullPointerException.
        HashMap<String, String> map = getTrackMap(unit,msg);
        // Values are turned into strings by concatenation, e.g. true becomes "true" and index 3
        // becomes "3".
        map.put("inSecondScreen", msg.isSecondScreenChannel()+"");
        map.put("shareChannelIndex", msg.getShareIndex()+"");
        if (!TextUtils.isEmpty(msg.getSpreadType())){
            map.put("spreadType", msg.getSpreadType());
        }
        TrackUtil.trackClickWithParams(getPage(), "share_sns_initialize_click", map);
    }

    @Override
    public String getExposeName() {
        return "share_page_icon_show";
    }

    @Override
    public String getPage() {
        return "share_page";
    }

    @Override
    public String getSPM_B() {
        return "share";
    }

    @Override
    public boolean needTrack() {
        return true;
    }
}
