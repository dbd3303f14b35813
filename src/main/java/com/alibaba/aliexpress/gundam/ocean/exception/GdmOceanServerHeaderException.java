package com.alibaba.aliexpress.gundam.ocean.exception;

/**
 * The answer's head carried a failing code (a business or server error).
 */
public class GdmOceanServerHeaderException extends GdmBaseException {
    public String code;
    public String serverErrorCode;
    public String traceId;
    public String apiName;

    public GdmOceanServerHeaderException(String message, String apiName) {
        super(message);
        // With no code from the answer the failure is reported as "500"; serverErrorCode and
        // traceId stay null.
        this.code = "500";
        this.apiName = apiName;
    }

    public GdmOceanServerHeaderException(String code, String message, String serverErrorCode, String traceId, String apiName) {
        super(message);
        this.code = code;
        this.serverErrorCode = serverErrorCode;
        this.traceId = traceId;
        this.apiName = apiName;
    }
}
