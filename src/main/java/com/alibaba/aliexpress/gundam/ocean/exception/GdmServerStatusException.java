package com.alibaba.aliexpress.gundam.ocean.exception;

/**
 * The server answered with a failing status (e.g. 401 for an invalid session); without a message
 * from the server (the mtop parser gives none for a 401) it names the status and the API.
 */
public class GdmServerStatusException extends GdmBaseException {
    public int code;
    public String apiName;

    public GdmServerStatusException(int code, String message, String apiName) {
        super(message != null ? message : "Server status " + code + " (" + apiName + ")");
        this.code = code;
        this.apiName = apiName;
    }
}
