package com.taobao.android.searchbaseframe.unitrace;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One part of a trace (all, clk or exp): the hit's arg1, its args and the log key with its gokey.
 */
public class UniTraceItem {
    public String arg1;
    public String logkey;
    public Map<String, Object> args;
    public Map<String, Object> gokey;

    /**
     * Null in gives null out, so a bean part is null when absent. args and gokey keep the
     * JSONObject itself as the map.
     */
    public static UniTraceItem fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        UniTraceItem item = new UniTraceItem();
        item.arg1 = object.getString("arg1");
        item.logkey = object.getString("logkey");
        item.args = object.getJSONObject("args");
        item.gokey = object.getJSONObject("gokey");
        return item;
    }
}
