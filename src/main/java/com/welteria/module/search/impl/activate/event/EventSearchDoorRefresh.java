/*
 * Holds a fastjson refresh module and a needServerRefresh flag, with the same two public fields
 * and constructor as EventSearchActivateRefresh.
 */
package com.welteria.module.search.impl.activate.event;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

@Keep
public class EventSearchDoorRefresh {

    public JSONObject refreshMod;
    public boolean needServerRefresh;

    public EventSearchDoorRefresh(JSONObject refreshMod, boolean needServerRefresh) {
        this.refreshMod = refreshMod;
        this.needServerRefresh = needServerRefresh;
    }
}
