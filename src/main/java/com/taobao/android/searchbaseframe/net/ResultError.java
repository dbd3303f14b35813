package com.taobao.android.searchbaseframe.net;

/**
 * Why a search result failed; a net error means the request itself did not get through.
 */
public class ResultError {
    public static final int ERROR_NET = 1;
    public static final int ERROR_PARSE = 2;

    private final int mErrorCode;
    private final String mErrorMsg;
    /**
     * True only for errors built by fromNetError.
     */
    private final boolean mNetError;
    private Throwable mCause;

    public ResultError(int errorCode, String errorMsg) {
        this(errorCode, errorMsg, false);
    }

    public ResultError(int errorCode, String errorMsg, boolean netError) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
        mNetError = netError;
    }

    /**
     * An error with a cause is never a net error.
     */
    public ResultError(int errorCode, String errorMsg, Throwable cause) {
        this(errorCode, errorMsg, false);
        mCause = cause;
    }

    public static ResultError fromNetError(NetError error) {
        // Keeps the NetError's code and message but not its cause.
        return new ResultError(error.getCode(), error.getMsg(), true);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public boolean isNetError() {
        return mNetError;
    }

    public Throwable getCause() {
        return mCause;
    }

    @Override
    public String toString() {
        // For example code 2, message "no data" gives "ResultError{code=2, msg=no data,
        // net=false}".
        return "ResultError{code=" + mErrorCode + ", msg=" + mErrorMsg + ", net=" + mNetError + "}";
    }
}
