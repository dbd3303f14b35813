package com.taobao.android.searchbaseframe.track;

/**
 * Posted on the core's event bus after each API request.
 */
public class MtopRequestTrackEvent {
    public final boolean success;
    public final String api;
    public final String alias;
    /**
     * Null on success; only fail() sets error code and message.
     */
    public final String errorCode;
    public final String errorMsg;

    /**
     * Private, so success and the error fields always come in matching pairs through succ or fail.
     */
    private MtopRequestTrackEvent(boolean success, String api, String alias, String errorCode, String errorMsg) {
        this.success = success;
        this.api = api;
        this.alias = alias;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static MtopRequestTrackEvent succ(String api, String alias) {
        return new MtopRequestTrackEvent(true, api, alias, null, null);
    }

    public static MtopRequestTrackEvent fail(String api, String alias, String errorCode, String errorMsg) {
        return new MtopRequestTrackEvent(false, api, alias, errorCode, errorMsg);
    }
}
