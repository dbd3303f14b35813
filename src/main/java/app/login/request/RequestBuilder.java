/*
 * Collects the settings for one request through chained setters, then execute wraps them in a
 * JsonParamRequest and starts it through an OceanRequestBuilder. The setters only store values in
 * public fields, so every value must be set before execute is called. execute reads the fields at
 * that moment, and it can be called again to send another request with the same settings.
 */
package app.login.request;

import com.oblalio.module.user.impl.nativeimpl.biz.pojo.AsyncRequestInfo;

import app.task2.BusinessCallback;
import app.wua.ocean.OceanRequestBuilder;

import java.util.LinkedHashMap;

public class RequestBuilder {
    public String url;

    public String appKey;

    public String apiName;

    public LinkedHashMap<String, String> configParams;

    public String apiVersion;

    public BusinessCallback listener;

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public RequestBuilder setApiName(String apiName) {
        this.apiName = apiName;
        return this;
    }

    public RequestBuilder setConfigParams(LinkedHashMap<String, String> configParams) {
        this.configParams = configParams;
        return this;
    }

    public RequestBuilder setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    public RequestBuilder setListener(BusinessCallback listener) {
        this.listener = listener;
        return this;
    }

    public RequestBuilder execute() {
        JsonParamRequest asyncRequest = new JsonParamRequest(
                url,
                apiName,
                apiVersion,
                appKey);
        // Only the config params are set on the info, so they are the only request parameters; a
        // null map sends none.
        AsyncRequestInfo info = new AsyncRequestInfo();
        info.setConfigParams(this.configParams);
        asyncRequest.addRequestInfo(info);
        OceanRequestBuilder builder = OceanRequestBuilder.createDefault();
        builder.withNetScene(asyncRequest);
        builder.withFlag(false);
        // The listener is attached here from the field, so setListener must come before execute or
        // the task gets a null listener.
        builder.withListenerFlag(listener, true);
        builder.build().startTask();
        return this;
    }
}
