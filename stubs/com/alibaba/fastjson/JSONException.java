// Stand-in for fastjson's com.alibaba.fastjson.JSONException (outside library).
package com.alibaba.fastjson;

public class JSONException extends RuntimeException {
    public JSONException() {
    }

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
