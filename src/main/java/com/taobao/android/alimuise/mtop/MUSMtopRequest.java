package com.taobao.android.alimuise.mtop;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.bridge.MUSCallback;

import app.mtop.bridge.MtopHttpModule;
import app.mtop.bridge.ResultCallback;

/**
 * One gateway request from a template: V2 takes the option object (api, v, data...), V1 the same
 * options as JSON text. The answer goes to the success callback, a failure to the error callback
 * (V1 has one callback for both).
 */
public class MUSMtopRequest {
    private final MUSMtopModule.MTOP_VERSION mVersion;

    public MUSMtopRequest(MUSMtopModule.MTOP_VERSION version) {
        mVersion = version;
    }

    public MUSMtopModule.MTOP_VERSION getVersion() {
        return mVersion;
    }

    public void request(Context context, JSONObject options, final MUSCallback onSuccess, @Nullable final MUSCallback onError) {
        new MtopHttpModule().request(options == null ? "{}" : options.toJSONString(), new ResultCallback() {
            @Override
            public void invoke(Object data) {
                if (onSuccess != null) {
                    onSuccess.invoke(JSON.toJSON(data));
                }
            }
        }, new ResultCallback() {
            @Override
            public void invoke(Object data) {
                if (onError != null) {
                    onError.invoke(JSON.toJSON(data));
                }
            }
        });
    }

    public void send(Context context, String api, final MUSCallback callback, @Nullable MUSCallback onError) {
        JSONObject options;
        try {
            options = JSON.parseObject(api);
        } catch (RuntimeException e) {
            options = null;
        }
        if (options == null) {
            if (callback != null) {
                JSONObject error = new JSONObject();
                error.put("ret", "HY_PARAM_ERR");
                callback.invoke(error);
            }
            return;
        }
        request(context, options, callback, onError == null ? callback : onError);
    }
}
