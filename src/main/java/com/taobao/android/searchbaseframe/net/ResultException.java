package com.taobao.android.searchbaseframe.net;

/**
 * Thrown while a response is read, carrying the error the result is to report.
 */
public class ResultException extends Exception {
    private final ResultError mError;

    public ResultException(ResultError error) {
        // The message is the error's text; a null error gives a null message and getError() null.
        super(error == null ? null : error.toString());
        mError = error;
    }

    public ResultException(int code, String msg) {
        this(new ResultError(code, msg));
    }

    public ResultError getError() {
        return mError;
    }
}
