package com.alibaba.aliexpress.gundam.ocean.exception;

/**
 * The request did not get through (no network, transport error, unparseable answer).
 */
public class GdmRequestException extends GdmBaseException {
    public int code;
    public String apiName;

    public GdmRequestException(int code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
    }

    /**
     * Keeps the underlying transport or parse failure as the cause.
     */
    public GdmRequestException(int code, String message, Throwable cause, String apiName) {
        super(message, cause);
        this.code = code;
        this.apiName = apiName;
    }
}
