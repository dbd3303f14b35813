/*
 * Carries a fastjson refresh module object and a flag that says whether a server refresh is also
 * needed; both are set once in the constructor.
 */
package com.welteria.module.search.impl.activate.event;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

@Keep
public class EventSearchActivateRefresh {

  public JSONObject refreshMod;
  public boolean needServerRefresh;

  public EventSearchActivateRefresh(JSONObject refreshMod, boolean needServerRefresh) {
    this.refreshMod = refreshMod;
    this.needServerRefresh = needServerRefresh;
  }
}
