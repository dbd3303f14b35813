package com.bralelix.common.io.net.akita.exception;

/**
 * The call could not be made or its answer not read (no network, transport failure).
 */
public class AkInvokeException extends AkException {
    /**
     * Both fields are public and are set here only by the constructor.
     */
    public int code;
    public String apiName;

    public AkInvokeException(int code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
    }
}
