package com.taobao.android.alimuise.mtop;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.bridge.MUSCallback;

import java.util.HashMap;
import java.util.Map;

import app.mtop.bridge.MtopHttpModule;

/**
 * One gateway request from a template, built as the app's mtop bridge builds it: V2 takes the
 * option object (api, v, data, needLogin...), V1 the same options as JSON text. The answer goes to
 * the success callback, a failure to the error callback (V1 has one callback for both).
 */
public class MUSMtopRequest {
    private final MUSMtopModule.MTOP_VERSION mVersion;

    public MUSMtopRequest(MUSMtopModule.MTOP_VERSION version) {
        mVersion = version;
    }

    public MUSMtopModule.MTOP_VERSION getVersion() {
        return mVersion;
    }

    /**
     * Runs off the UI thread (the module's methods are not UI-thread methods) and waits for the
     * gateway's answer: {ok: true, data} to onSuccess, {ok: false, errorCode, errorMsg} to onError.
     */
    public void request(Context context, JSONObject options, final MUSCallback onSuccess, @Nullable final MUSCallback onError) {
        Map<String, Object> result = new HashMap<>();
        // Missing options or api: onError gets a plain map with no errorCode, and onSuccess is
        // never called.
        if (options == null || options.getString("api") == null) {
            result.put("ok", Boolean.FALSE);
            result.put("errorMsg", "no api");
            if (onError != null) {
                onError.invoke(result);
            }
            return;
        }
        try {
            // Blocks the calling thread until the gateway answers.
            String body = new MtopHttpModule().buildRequest(options).request();
            result.put("ok", Boolean.TRUE);
            // A null body gives data null. A body that is not JSON throws into the catch, which
            // overwrites ok with false.
            result.put("data", body == null ? null : JSON.parse(body));
            if (onSuccess != null) {
                onSuccess.invoke(JSON.toJSON(result));
            }
        } catch (Exception e) {
            result.put("ok", Boolean.FALSE);
            result.put("errorCode", 1);
            result.put("errorMsg", e.getMessage());
            if (onError != null) {
                onError.invoke(JSON.toJSON(result));
            }
        }
    }

    public void send(Context context, String api, final MUSCallback callback, @Nullable MUSCallback onError) {
        JSONObject options;
        try {
            // api is the whole option object as JSON text, not only the api name.
            options = JSON.parseObject(api);
        } catch (RuntimeException e) {
            options = null;
        }
        // Unparsable or "null" text answers the main callback with ret HY_PARAM_ERR and sends
        // nothing.
        if (options == null) {
            if (callback != null) {
                JSONObject error = new JSONObject();
                error.put("ret", "HY_PARAM_ERR");
                callback.invoke(error);
            }
            return;
        }
        // With no onError, errors also go to callback, so V1 callers get both outcomes on one
        // callback.
        request(context, options, callback, onError == null ? callback : onError);
    }
}
