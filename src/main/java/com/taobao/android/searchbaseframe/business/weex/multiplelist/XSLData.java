/*
 * Holds a JSON data object, an integer tab and a JSON config array, all set together by the
 * constructor.
 */
package com.taobao.android.searchbaseframe.business.weex.multiplelist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class XSLData {
    public JSONObject data;
    public int tab;
    public JSONArray config;

    public XSLData(JSONObject data, int tab, JSONArray config) {
        this.data = data;
        this.tab = tab;
        this.config = config;
    }
}
