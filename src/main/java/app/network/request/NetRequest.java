/*
 * Abstract base for a typed network request. Subclasses supply the API name, version, URL, network
 * type and response parsing, while the base holds per-request settings and a RequestState with
 * parameters and response data. Parameters set through putRequest and removeRequest go into
 * rr.params, which CacheManager.buildKey also reads, so they change the cache key.
 */
package app.network.request;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;

import app.network.engine.ExtraHeaders;

public abstract class NetRequest<T> {

    private DataVerifier dataVerifier;

    private String reqId; // 请求id，打印日志用

    /**
     * Milliseconds that CacheManager.writeCache adds to the current time to set the entry's
     * expiry.
     */
    private long cacheTTL = 0L;

    private String customUrl = null;

    public long getCacheTTL() {
        return this.cacheTTL;
    }

    public String getCustomUrl() {
        return this.customUrl;
    }

    public DataVerifier getDataVerifier() {
        return this.dataVerifier;
    }

    public String getLogReqId() {
        // For example, reqId "42" gives "[reqID:42] ", and an unset id gives "[reqID:null] ".
        return "[reqID:" + this.reqId + "] ";
    }

    public String getReqId() {
        return this.reqId;
    }

    public abstract String getNetType();

    /**
     * Final and assigned in the constructor, so it is never null for callers.
     */
    public final RequestState rr;

    public NetRequest() {
        rr = new RequestState();
    }

    public abstract String getApiName();

    public abstract String getApiVersion();

    /**
     * 平台请求地址
     */
    public abstract String getUrl();

    /**
     * 结果解析
     */
    public abstract Class<?> getResultType();

    public abstract T getResponse() throws GdmBaseException;

    public abstract T request() throws GdmBaseException;

    public abstract T parseResponse(String str) throws GdmBaseException;

    public abstract Class<T> getEntityClass();

    /**
     * 是否添加加密头
     */
    public abstract boolean isNeedAddMteeHeader();

    public void setCacheTTL(long cacheTTL) {
        this.cacheTTL = cacheTTL;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public void setDataVerifier(DataVerifier dataVerifier) {
        this.dataVerifier = dataVerifier;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    /**
     * 默认需要签名
     */
    public boolean isNeedSignature() {
        // Defaults that subclasses override: a signature is needed, while TLog tracking and common
        // exception handling are off and there are no extra headers.
        return true;
    }

    public boolean isResponseTrackToTLog() {
        return false;
    }

    public boolean isNeedHandleComException() {
        return false;
    }

    public final void putRequest(String key, String value) {
        this.rr.params.putParam(key, value);
    }

    public final void removeRequest(String key) {
        this.rr.params.removeParam(key);
    }

    public ExtraHeaders getExtraHeaders() {
        return null;
    }

}
