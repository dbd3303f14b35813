package com.alibaba.aliexpress.gundam.ocean.exception;

/**
 * Base of the request stack's failures. Carries the api path it happened on ("name/version") for
 * tracking, and whether the caller should refresh its token and retry (a 401).
 */
public class GdmBaseException extends Exception {
    /**
     * Null until set; no constructor fills it.
     */
    private String trackURL;
    /**
     * False unless a thrower sets it, e.g. for a 401.
     */
    private boolean needRefreshToken;

    public GdmBaseException() {
    }

    public GdmBaseException(String message) {
        super(message);
    }

    public GdmBaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public GdmBaseException(Throwable cause) {
        super(cause);
    }

    public String getTrackURL() {
        return trackURL;
    }

    public void setTrackURL(String trackURL) {
        this.trackURL = trackURL;
    }

    public boolean isNeedRefreshToken() {
        return needRefreshToken;
    }

    public void setNeedRefreshToken(boolean needRefreshToken) {
        this.needRefreshToken = needRefreshToken;
    }
}
