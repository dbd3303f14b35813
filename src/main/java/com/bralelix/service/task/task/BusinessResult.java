package com.bralelix.service.task.task;

import com.bralelix.service.utils.Pack;

import java.util.Map;

/**
 * The outcome of a business task: result code (0 ok, 1 failed, 2 cancelled), message, data,
 * exception and extra named values.
 */
public class BusinessResult extends Pack<String> {
    /**
     * Extra named values are kept in the inherited Pack under String keys.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_CANCELED = 2;

    public final int id;
    /**
     * The code starts at 0, so a new result counts as successful until it is set.
     */
    public int mResultCode;
    public String resultMsg;
    public Object data;
    public Exception exception;
    private Map<String, String> requestParams;

    public BusinessResult(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Only RESULT_OK counts as success. Both failed and cancelled report false.
     */
    public boolean isSuccessful() {
        return mResultCode == RESULT_OK;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }
}
