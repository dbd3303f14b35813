/*
 * Mutable description of an HTTP request: callers set the URL, method, headers, parameters, body,
 * timeouts, retry count, charset, tag, scene id and interceptors, and the getters return those
 * same fields. The header list and the parameter map are created lazily, so getHeaders and
 * getParams return null until something is added or set. Defaults are GET, cookies enabled, two
 * retries, utf-8 and zero timeouts.
 */
package net.rentarex;

import android.text.TextUtils;

import anet.channel.request.BodyEntry;

import anetwork.channel.entity.BodyHandlerEntry;

import net.api.BodyHandler;
import net.api.HttpRequest;
import net.api.Interceptor;
import net.api.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestImpl implements HttpRequest {
    public String url = null;
    public Map<String, String> params = null;
    public BodyEntry body = null;
    public List<NameValuePair> headers = null;
    public String method = "GET";
    public boolean cookieEnabled = true;
    public int retryTimes = 2;
    public int connectTimeout = 0;
    public int readTimeout = 0;
    public String tag = null;
    public String charset = "utf-8";
    public String sceneId;
    public List<Interceptor> interceptors;

    /**
     * Only the URL is set at construction; every other field keeps its default until a setter
     * runs.
     */
    public RequestImpl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void addHeader(String key, String value) {
        // A null key or value is silently ignored, so NameValue's null-name check is never reached
        // from here.
        if (key == null || value == null) {
            return;
        }
        // The list is created on the first add, and duplicates are appended rather than replaced,
        // so one key can appear many times.
        if (this.headers == null) {
            this.headers = new ArrayList();
        }
        NameValue nvPair = new NameValue(key, value);
        this.headers.add(nvPair);
    }

    @Override
    public Map<String, String> getParams() {
        return this.params;
    }

    @Override
    public BodyEntry getBody() {
        return this.body;
    }

    @Override
    public int getRetryTimes() {
        return this.retryTimes;
    }

    @Override
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    @Override
    @Deprecated
    public void setTag(int tag) {
        // The numeric tag is stored as its decimal string, so setTag(5) makes getTag return "5".
        this.tag = String.valueOf(tag);
    }

    @Override
    public List<NameValuePair> getHeaders() {
        return this.headers;
    }

    @Override
    public String getMethod() {
        return this.method;
    }

    @Override
    public int getReadTimeout() {
        return this.readTimeout;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void setHeaders(List<NameValuePair> headers) {
        // This replaces any headers added earlier and stores the given list itself, so later
        // addHeader calls append to the caller's list.
        this.headers = headers;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    @Override
    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    @Override
    public boolean isCookieEnabled() {
        return this.cookieEnabled;
    }

    @Override
    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    @Override
    public List<Interceptor> getInterceptors() {
        return this.interceptors;
    }

    @Override
    public void setBody(BodyEntry body) {
        this.body = body;
    }

    @Override
    public void putParam(String key, String value) {
        // Null or empty keys are dropped, but a null value is still stored; a later put with the
        // same key overwrites the earlier value.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (this.params == null) {
            this.params = new HashMap();
        }
        this.params.put(key, value);
    }

    @Override
    public void setCookieEnabled(boolean enableCookie) {
        this.cookieEnabled = enableCookie;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public String getCharset() {
        return this.charset;
    }

    @Override
    @Deprecated
    public void setEnableCookieHeader(boolean enableCookie) {
        // This does not change cookieEnabled; it records the flag as an EnableCookie parameter
        // through putParam's lazily created map.
        putParam("EnableCookie", enableCookie ? "true" : "false");
    }

    @Override
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public void setInterceptors(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public void setBodyHandler(BodyHandler bodyhandler) {
        // This shares the body field with setBody, so whichever of the two is called last wins.
        this.body = new BodyHandlerEntry(bodyhandler);
    }

    @Override
    public String getSceneId() {
        return this.sceneId;
    }
}
