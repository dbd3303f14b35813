package com.taobao.android.searchbaseframe.unitrace;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The "trace" object a result carries for a cell or module: the parts sent with every hit, with
 * clicks and with exposures.
 */
public class UniTraceBean {
    public UniTraceItem all;
    public UniTraceItem clk;
    public UniTraceItem exp;
    public String spm;
    public Map<String, String> utparam;

    /**
     * A null object gives an empty bean rather than null; any part missing from the JSON stays
     * null.
     */
    public static UniTraceBean fromJson(JSONObject object) {
        UniTraceBean bean = new UniTraceBean();
        if (object != null) {
            bean.all = UniTraceItem.fromJson(object.getJSONObject("all"));
            bean.clk = UniTraceItem.fromJson(object.getJSONObject("clk"));
            bean.exp = UniTraceItem.fromJson(object.getJSONObject("exp"));
            bean.spm = object.getString("spm");
            JSONObject utparam = object.getJSONObject("utparam");
            if (utparam != null) {
                // utparam stays null when the JSON has none; each value is read as a string, so 3
                // becomes "3".
                bean.utparam = new HashMap<>();
                for (String key : utparam.keySet()) {
                    bean.utparam.put(key, utparam.getString(key));
                }
            }
        }
        return bean;
    }
}
