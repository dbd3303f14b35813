package com.taobao.android.searchbaseframe.net.impl;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.net.ResultException;

/**
 * The host's way to the API gateway: it sends a request and says where the data sits in the
 * answer.
 */
public abstract class MtopNetAdapter {
    protected final SCore mCore;

    public MtopNetAdapter(SCore core) {
        mCore = core;
    }

    @NonNull
    public abstract NetResult syncRequest(@NonNull MtopNetRequest request);

    /**
     * By default the answer's "data" object; a missing one is an error.
     */
    public JSONObject getDataObject(JSONObject resultObj) throws ResultException {
        // A null answer and a missing "data" both end as ERROR_PARSE "no data".
        JSONObject data = resultObj == null ? null : resultObj.getJSONObject("data");
        if (data == null) {
            throw new ResultException(new ResultError(ResultError.ERROR_PARSE, "no data"));
        }
        return data;
    }
}
