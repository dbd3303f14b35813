package com.bralelix.common.io.net.akita.exception;

/**
 * The server refused the call with a status code; 401 asks for a token refresh.
 */
public class AkServerStatusException extends AkException {
    public int code;
    public String apiName;

    public AkServerStatusException(int code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
    }

    /**
     * The server's error body, when the message carries it as JSON; null otherwise.
     */
    public <T> T getServerError(Class<T> clz) {
        try {
            // Any parse failure, such as a plain-text message, is swallowed and yields null, so
            // callers must check for null.
            return com.alibaba.fastjson.JSON.parseObject(getMessage(), clz);
        } catch (Exception e) {
            return null;
        }
    }
}
