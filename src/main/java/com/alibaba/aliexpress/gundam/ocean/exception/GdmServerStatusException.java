package com.alibaba.aliexpress.gundam.ocean.exception;

/**
 * The server answered with a failing status (e.g. 401 for an invalid session).
 */
public class GdmServerStatusException extends GdmBaseException {
    public int code;
    public String apiName;

    /**
     * needRefreshToken stays false unless the thrower sets it.
     */
    public GdmServerStatusException(int code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
    }
}
