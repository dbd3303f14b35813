package com.bralelix.module.share.service;

import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;


/** Tracks a share page: its exposure and the channel clicked. */
public interface IShareStatisticProvider {
    /**
     * getPage and getSPM_B name the page in tracking. The share activities return fixed strings
     * for them.
     */
    String getPage();

    String getSPM_B();

    boolean needTrack();

    String getExposeName();

    void onItemClicked(IShareUnit unit, ShareMessage msg);
}
