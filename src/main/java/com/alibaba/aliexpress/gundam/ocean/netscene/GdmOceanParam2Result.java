/*
 * Holds an ocean param2 response as a head of status fields plus a raw JSON body, and converts the
 * body on demand into a class chosen by the caller.
 */
package com.alibaba.aliexpress.gundam.ocean.netscene;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import app.util.Logger;

/**
 * Param2 结果
 */
public class GdmOceanParam2Result<T> {
    private static final String TAG = "GdmOceanParam2Result<T>";

    public static class Head {
        public String code;
        public String message;
        public String serverErrorCode;
        public String op;
        public String ab;
        public String traceId;
        public long serverTime;
    }

    public Head head;

    public JSONObject body;

    /**
     * A null or empty body returns null. Otherwise the body is reserialised and parsed as clazz,
     * and a fastjson failure is rethrown as GdmRequestException code 1004 carrying the body text.
     */
    public T getBody(Class<T> clazz) throws GdmRequestException {
        String response;
        if (body == null || body.size() <= 0) {
            return null;
        }

        try {
            response = JSON.toJSONString(body);
            return JSON.parseObject(response, clazz);
        } catch (JSONException e) {
            Logger.warning(TAG, e.toString(), e);
            throw new GdmRequestException(1004, e.getMessage(), e, body.toString());
        }
    }
}
