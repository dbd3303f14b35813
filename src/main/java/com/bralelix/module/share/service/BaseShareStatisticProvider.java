package com.bralelix.module.share.service;

import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;

import java.util.HashMap;

/** The tracking fields every share click carries: the channel and what is shared. */
public abstract class BaseShareStatisticProvider implements IShareStatisticProvider {

    /**
     * A new map is built on each call, so callers may add their own fields to it.
     */
    public HashMap<String, String> getTrackMap(IShareUnit unit, ShareMessage msg) {
        HashMap<String, String> map = new HashMap<>();
        // Each field is added only when its source is present, so the map may be empty.
        if (unit != null && unit.getUnitInfo() != null) {
            // Unknown package ids are tracked under the id itself. A null id puts a null value.
            map.put("shareChannel", ShareConstants.getSnsNameByPkgId(unit.getUnitInfo().getPkgId()));
        }
        if (msg != null) {
            if (msg.getBizType() != null) map.put("bizType", msg.getBizType());
            if (msg.getContentUrl() != null) map.put("url", msg.getContentUrl());
        }
        return map;
    }

    @Override
    public String getExposeName() {
        return "share_page_show";
    }
}
