package com.taobao.android.searchbaseframe.net;

/**
 * Why a network call failed: a code, a message and the exception if there was one.
 */
public class NetError {
    private final int mCode;
    private final String mMsg;
    private final Throwable mCause;

    public NetError(int code, String msg) {
        // Without a cause.
        this(code, msg, null);
    }

    public NetError(int code, String msg, Throwable cause) {
        mCode = code;
        mMsg = msg;
        mCause = cause;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public Throwable getCause() {
        return mCause;
    }

    @Override
    public String toString() {
        // For example code 404 and message "Not Found" give "404:Not Found"; the cause is left
        // out.
        return mCode + ":" + mMsg;
    }
}
