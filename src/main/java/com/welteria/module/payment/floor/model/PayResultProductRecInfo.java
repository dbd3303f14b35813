/*
 * Maps a JSON object to title, productId and scence through fastjson, using the exact key names
 * given.
 */
package com.welteria.module.payment.floor.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class PayResultProductRecInfo {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "productId")
    public String productId;
    @JSONField(name = "scence")
    public String scence;

    /**
     * Returns null for null or empty input and for any parse exception, after printing the stack
     * trace. Callers must check for null.
     */
    public static PayResultProductRecInfo parseFromJSONString(String jsonObjStr) {
        if (TextUtils.isEmpty(jsonObjStr)) return null;

        try {
            return JSON.parseObject(jsonObjStr, PayResultProductRecInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
