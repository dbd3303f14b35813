/*
 * Keeps one banner's fields from fastjson and turns them into flat string maps of tracking
 * parameters for click and exposure events. Both builders first put in the raw fields. They then
 * merge the string values found by parsing amsplus_utParams as JSON, and last the key=value pairs
 * split out of expField. Each later source overwrites keys of the same name from an earlier one.
 * Click tracking also copies expProduct into objectValue.
 */
package com.alibaba.global.payment.ui.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class GopBannerItem implements Serializable {

    private static final long serialVersionUID = 8738604927301554988L;

    /**
     * Splits "a=1;b=2" into {a=1, b=2}. A piece without '=' is skipped, and for "a=1=2" only the
     * first two parts count, giving a=1. Any failure is swallowed and the map keeps whatever was
     * parsed up to that point.
     */
    private static HashMap<String, String> extFieldToMap(String extField) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (extField != null) {
            try {
                String[] extFieldPairs = extField.split(";");
                if (extFieldPairs != null) {
                    for (String extFieldItem : extFieldPairs) {
                        if (extFieldItem != null) {
                            String[] extFieldItemPairs = extFieldItem.split("=");
                            if (extFieldItemPairs != null && extFieldItemPairs.length >= 2) {
                                params.put(extFieldItemPairs[0], extFieldItemPairs[1]);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        return params;
    }

    /**
     * Flattens nested objects, so {"a":"1","b":{"c":"2"}} gives {a=1, c=2}. Values that are
     * neither strings nor objects, such as numbers or arrays, are dropped. A nested key can
     * overwrite an outer key of the same name, depending on the order of iteration.
     */
    private static HashMap<String, String> jsonObjectToMap(JSONObject obj) {
        HashMap<String, String> params = new HashMap<>();
        if (obj != null) {
            Set<String> keySet = obj.keySet();
            if (keySet != null) {
                for (String key : keySet) {
                    if (!TextUtils.isEmpty(key)) {
                        Object value = obj.get(key);
                        if (value instanceof String) {
                            params.put(key, (String) value);
                        } else if (value instanceof JSONObject) {
                            HashMap<String, String> dataMap = jsonObjectToMap((JSONObject) value);
                            if (dataMap != null) {
                                params.putAll(dataMap);
                            }
                        }
                    }
                }
            }
        }
        return params;
    }

    /**
     * Null or malformed text gives an empty map, because fastjson's parse failures are caught and
     * ignored.
     */
    private static HashMap<String, String> jsonStrToMap(String jsonStr) {
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject obj = JSON.parseObject(jsonStr);
            HashMap<String, String> map = jsonObjectToMap(obj);
            if (map != null) {
                params.putAll(map);
            }
        } catch (Throwable e) {

        }
        return params;
    }

    public HashMap<String, String> buildClickTrackParams() {
        HashMap<String, String> params = new HashMap<>();
        // Fields may be null. HashMap takes null values, so these keys are present even when the
        // field is missing.
        params.put("spmd", this.spmd);
        params.put("deliveryId", this.deliveryId);
        params.put("expField", this.expField);
        params.put("bannerUrl", this.url);
        params.put("banner", this.banner);
        params.put("amsplus_utParams", this.amsplus_utParams);
        // houyiTrack gets the same raw text as amsplus_utParams.
        params.put("houyiTrack", this.amsplus_utParams);
        HashMap<String, String> jsonStrToMap = jsonStrToMap(this.amsplus_utParams);
        if (jsonStrToMap != null) {
            // Parsed keys replace the raw entries above when names collide. For example, a "spmd"
            // key inside amsplus_utParams replaces this.spmd.
            params.putAll(jsonStrToMap);
        }
        HashMap<String, String> expMap = extFieldToMap(this.expField);
        if (expMap != null) {
            params.putAll(expMap);
            String expProduct = expMap.get("expProduct");
            if (!TextUtils.isEmpty(expProduct)) {
                // Example: expField "expProduct=p1;x=2" adds expProduct=p1, x=2 and
                // objectValue=p1. An empty expProduct adds no objectValue.
                params.put("objectValue", expProduct);
            }
        }
        return params;
    }
    /**
     * Does the same merge as buildClickTrackParams but never adds objectValue.
     */
    public HashMap<String, String> buildExposeTrackParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("spmd", this.spmd);
        params.put("deliveryId", this.deliveryId);
        params.put("expField", this.expField);
        params.put("bannerUrl", this.url);
        params.put("banner", this.banner);
        params.put("amsplus_utParams", this.amsplus_utParams);
        params.put("houyiTrack", this.amsplus_utParams);
        HashMap<String, String> jsonStrToMap = jsonStrToMap(this.amsplus_utParams);
        if (jsonStrToMap != null) {
            params.putAll(jsonStrToMap);
        }
        HashMap<String, String> expMap = extFieldToMap(this.expField);
        if (expMap != null) {
            params.putAll(expMap);
        }
        return params;
    }

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "banner")
    public String banner;

    @JSONField(name = "spmd")
    public String spmd;

    @JSONField(name = "deliveryId")
    public String deliveryId;

    @JSONField(name = "expField")
    public String expField;

    @JSONField(name = "amsplus_utParams")
    public String amsplus_utParams;
}
