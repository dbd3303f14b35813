/*
 * An IOException carrying another exception plus string key/value details; getCause returns the
 * stored exception, because the superclass constructor is never given it.
 */
package com.alibaba.aliexpress.painter.image;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PainterWrappedException extends IOException {
    private final Map<String, String> parmsMap = new HashMap<>();
    private Exception cause;

    public PainterWrappedException(Exception cause) {
        this.cause = cause;
    }

    public Map<String, String> getParmsMap() {
        return parmsMap;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void putParms(String key, String value) {
        parmsMap.put(key, value);
    }

    @Override
    public Exception getCause() {
        return cause;
    }
}
