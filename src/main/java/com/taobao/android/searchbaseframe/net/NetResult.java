package com.taobao.android.searchbaseframe.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The bytes a network call returned, or the error it failed with.
 */
public class NetResult {
    private byte[] mData;
    private NetError mError;

    public NetResult() {
    }

    public NetResult(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }

    public void setData(byte[] data) {
        mData = data;
    }

    public NetError getError() {
        return mError;
    }

    public void setError(NetError error) {
        mError = error;
    }

    /**
     * Failure depends only on whether an error is set; a successful result may still have null
     * data.
     */
    public boolean isFailed() {
        return mError != null;
    }

    public boolean isSuccess() {
        return mError == null;
    }

    /**
     * Reads the returned bytes as a JSON object; a failed call or unreadable body throws.
     */
    public static JSONObject getJSONObject(NetResult result) throws ResultException {
        if (result == null || result.isFailed()) {
            // A null result becomes code 0 "no result"; a failed one keeps its code and is flagged
            // as a net error.
            throw new ResultException(result == null ? new ResultError(0, "no result")
                    : ResultError.fromNetError(result.getError()));
        }
        try {
            // Decoded as UTF-8; null data throws inside the try and ends as a parse error.
            JSONObject object = JSON.parseObject(new String(result.getData(), "UTF-8"));
            if (object == null) {
                throw new ResultException(ResultError.ERROR_PARSE, "empty body");
            }
            return object;
        } catch (ResultException e) {
            throw e;
        } catch (Exception e) {
            throw new ResultException(new ResultError(ResultError.ERROR_PARSE, "parse error", e));
        }
    }
}
