/*
 * Wraps a tracking-event JSON object and exposes its name and type strings. Its params array of
 * key/value objects is flattened into a String map once, at construction. The stored JSON is never
 * null, and the map is empty when there are no usable params.
 */
package com.alibaba.global.payment.sdk.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * 埋点详情数据 Model 类
 */
public class TrackItem {
    private JSONObject data;
    private HashMap<String,String> trackParams;

    /**
     * A null data becomes an empty object so the getters never hit null, while params are read
     * from the argument itself, so null yields an empty map. Entries with an empty key or value
     * are dropped, and a later duplicate key overwrites an earlier one. Any parse error, such as a
     * non-object element, stops the loop but keeps the entries already added.
     */
    public TrackItem(JSONObject data) {
        this.data = data;
        if(this.data == null){
            this.data = new JSONObject();
        }
        HashMap<String,String> tempParams = new HashMap<>();
        if(data != null) {
            try {
                JSONArray params = data.getJSONArray("params");
                if (params != null) {
                    for (int i=0;i<params.size();i++) {
                        JSONObject item = (JSONObject) params.get(i);
                        if (item != null) {
                            String key = item.getString("key");
                            String value = item.getString("value");
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                tempParams.put(key, value);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        this.trackParams = tempParams;
    }

    /**
     * Returns the empty string, not null, when the key is absent; a key that is present with a
     * null value still returns null.
     */
    public String getEventName() {
        if(data.containsKey("name")) {
            return this.data.getString("name");
        } else {
            return "";
        }
    }
    /**
     * 获取事件类型
     */
    public String getEventType() {
        if(data.containsKey("type")) {
            return data.getString("type");
        } else {
            return "";
        }
    };

    public HashMap<String,String> getTrackParams() {
        return trackParams;
    }
}
