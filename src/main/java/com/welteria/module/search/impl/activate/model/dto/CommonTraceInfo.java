/*
 * Groups tracking data: click, exposure and detail-page string maps plus a fastjson log map.
 */
package com.welteria.module.search.impl.activate.model.dto;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

@Keep
public class CommonTraceInfo {
    public Map<String, String> click;
    public Map<String, String> exposure;
    public Map<String, String> detailPage;
    public JSONObject utLogMap;
}
