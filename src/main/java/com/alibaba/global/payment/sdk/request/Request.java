/*
 * Describes one remote API call by name, version (default "1.0"), method (default POST), string
 * data params and headers, and sends it with sendRequest. If ImageLoaderHolder.requestSender is
 * set, the whole call is handed to it; otherwise an MTOP request is built from a copy of the
 * params and run through RemoteBusiness with a listener. The listener logs each reply under an id
 * shared with its request log, reports to the Callback, then sends a record to LogReporter.
 * Setters, put and addHeaders must run before sendRequest, which reads the fields at call time.
 */
package com.alibaba.global.payment.sdk.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import app.bridge.ImageLoaderHolder;
import app.shared.payment.core.sdk.log.LogReporter;
import app.payment.request.AppLogger;
import app.payment.request.RandomUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * Web-Sdk -Request
 */
public class Request implements Serializable {
    public static final String TAG = "GBPaymentRequest";
    private String apiName;

    private String version;

    private MethodEnum method;

    /**
     * Public and mutable; put and putAll add to this same map, and sendRequest reads it when
     * called.
     */
    public Map<String, String> dataParams;

    /**
     * Only the custom sender in sendRequest receives these; the MTOP path does not read them.
     */
    public Map<String,String> headers;

    /**
     * Serializes params to JSON for LogReporter; null params or a serialization error give the
     * empty string, so reporting does not fail at this step.
     */
    private String getParamsJsonStr(Map<String, String> params){
        String strParams = "";
        try {
            if (params != null) {
                strParams = JSON.toJSONString(params);
            }
        } catch (Exception e) {
        }
        return strParams;
    }

    public Request() {
        this("");
    }

    /**
     * Merges into the existing headers; a key that is already present takes the new value.
     */
    public void addHeaders(HashMap<String, String> customHeaders) {
        headers.putAll(customHeaders);
    }

    /**
     * Receives the outcome of sendRequest. On the MTOP path onFailure may get null, while
     * onSuccess2 always gets a non-null response.
     */
    public interface Callback {

        void onFailure(@Nullable MtopResponse response);

        void onSuccess2(@NonNull MtopResponse response);

    }

    public Request(String apiName) {
        this(apiName, "1.0");
    }

    /**
     * Every constructor ends here, so method starts as POST and both maps start empty rather than
     * null.
     */
    public Request(String apiName, String version) {
        this.apiName = apiName;
        this.version = version;
        this.method = MethodEnum.POST;
        this.dataParams = new HashMap();
        this.headers = new HashMap();
    }


    public String getApiName() {
        return this.apiName;
    }

    public Map<String, String> getDataParams() {
        return this.dataParams;
    }

    public MethodEnum getMethod() {
        return this.method;
    }

    public String getVersion() {
        return this.version;
    }

    public void put(String key, String value) {
        this.dataParams.put(key, value);
    }

    /**
     * A null map is ignored; duplicate keys take the new value.
     */
    public void putAll(HashMap<String, String> maps) {
        if (maps != null) {
            this.dataParams.putAll(maps);
        }
    }

    public void sendRequest(Callback callback) {
        // The same 20-character random id tags the request log and every response log line, so the
        // two can be matched in interleaved output.
        String uuid = RandomUtils.randomAlphanumeric(20);
        String requestId = "Request#" + uuid;
        String responseId = "Response#" + uuid;
        // logger request
        AppLogger.debug(TAG, requestId+" =====================================================>");
        AppLogger.debug(TAG, "apiName:" + apiName);
        AppLogger.debug(TAG, "apiVersion:" + version);
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(version);
        // A fresh map holds a copy, so on this path later changes to dataParams do not alter what
        // is logged and sent.
        request.dataParams = new HashMap();

        if (dataParams != null) {
            request.dataParams.putAll(dataParams);
        }

        // 自定义请求
        if(ImageLoaderHolder.requestSender != null) {
            ImageLoaderHolder.requestSender.sendRequest(this.apiName, this.version, this.dataParams,
                    this.headers, callback);
            return;
        }

        AppLogger.debug(TAG, "params:");
        // log request params
        for (Map.Entry<String, String> entry : request.dataParams.entrySet()) {
            AppLogger.debug(TAG, entry.getKey() + ":" + entry.getValue());
        }
        AppLogger.debug(TAG, "params end");

        // The string made from the copied params is logged and then set as the request data.
        String data = ReflectUtil.a(request.dataParams);
        AppLogger.debug(TAG, "request data:" + data);

        request.setData(data);
        // The listener closes over request, callback and the ids; reqContext attaches this Request
        // to the call.
        MtopBusiness business = RemoteBusiness.build(request).registeListener(new IRemoteBaseListener() {
            @Override
            public void onError(int i, MtopResponse response, Object o) {
                AppLogger.debug(TAG, responseId + " <=====================================================");
                AppLogger.debug(TAG, responseId + " apiName:" + apiName);
                AppLogger.debug(TAG, responseId + " apiVersion:" + version);
                AppLogger.debug(TAG, responseId + " onError");
                if(response != null){
                    AppLogger.debug(TAG, responseId + " response:" + response);
                    byte[] bytedata = response.getBytedata();
                    String responedata = "";
                    if (bytedata != null) {
                        responedata = new String(bytedata);
                    }
                    AppLogger.debug(TAG, responseId + " response:" + responedata);
                }

                // Exceptions thrown by the callback are caught so the failure report below still
                // runs.
                try {
                    if(callback != null) {
                        callback.onFailure(response);
                    }
                } catch (Throwable t) {
                    // do nothing
                }

                // Failure reports carry the response's return code and message, or empty strings
                // when the response is null.
                try {
                    String requestApiErrorCode = "";
                    String errorCodeName = "";
                    if(response != null) {
                        requestApiErrorCode = response.getRetCode();
                        errorCodeName = response.getRetMsg();
                    }

                    String strParams = getParamsJsonStr(request.dataParams);

                    LogReporter.logEvent("payment", apiName, strParams,
                            requestApiErrorCode, errorCodeName);
                } catch (Throwable t) {
                    // do nothing
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo bod, Object o) {
                AppLogger.debug(TAG, responseId + " <=====================================================");
                AppLogger.debug(TAG, responseId + " apiName:" + apiName);
                AppLogger.debug(TAG, responseId + " apiVersion:" + version);
                AppLogger.debug(TAG, responseId + " onSuccess");

                if(response != null) {
                    AppLogger.debug(TAG, responseId + " response:" + response);
                    byte[] bytedata = response.getBytedata();
                    String responedata = "";
                    if(bytedata != null) {
                        responedata = new String(bytedata);
                    }
                    AppLogger.debug(TAG, responseId + " response:" + responedata);
                }
                try {
                    if(callback != null) {
                        // A success with no response object is turned into onFailure(null), so
                        // onSuccess2 never sees null.
                        if(response == null) {
                            callback.onFailure(null);
                        } else {
                            callback.onSuccess2(response);
                        }
                    }
                } catch (Throwable t) {
                    // do-nothing
                }

                try {
                    String strParams = getParamsJsonStr(request.dataParams);
                    // Success sends only the serialized params to LogReporter, with no code or
                    // message.
                    LogReporter.logMessage("payment", apiName, strParams);
                } catch (Throwable t) {
                    // do-nothing
                }
            }

            // Handled like onError: log the reply, call onFailure with the possibly null response,
            // then send a LogReporter event with its code and message.
            @Override
            public void onSystemError(int i, MtopResponse response, Object o) {
                AppLogger.debug(TAG, responseId + " <=====================================================");
                AppLogger.debug(TAG, responseId + " apiName:" + apiName);
                AppLogger.debug(TAG, responseId + " apiVersion:" + version);
                AppLogger.debug(TAG, responseId + " onSystemError");
                if(response != null){
                    AppLogger.debug(TAG, responseId + " response:" + response);
                    byte[] bytedata = response.getBytedata();
                    String responedata = "";
                    if (bytedata != null) {
                        responedata = new String(bytedata);
                    }
                    AppLogger.debug(TAG, responseId + " response:" + responedata);
                }
                try {
                    if(callback != null) {
                        callback.onFailure(response);
                    }
                } catch (Throwable t) {
                    // do-nothing
                }

                try {
                    String requestApiErrorCode = "";
                    String errorCodeName = "";
                    if(response != null) {
                        requestApiErrorCode = response.getRetCode();
                        errorCodeName = response.getRetMsg();
                    }
                    String strParams = getParamsJsonStr(request.dataParams);
                    LogReporter.logEvent("payment", apiName, strParams,
                            requestApiErrorCode, errorCodeName);
                } catch (Throwable t) {
                    // do-nothing
                }
            }
        }).reqContext(this);
        // The method set on this Request is applied before startRequest launches the call; every
        // outcome then arrives through the listener above.
        business.reqMethod(this.method);
        business.useWua();
        business.startRequest(0, null);
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setMethod(MethodEnum method) {
        this.method = method;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
