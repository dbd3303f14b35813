package com.bralelix.common.io.net.akita.exception;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;

/**
 * The app-level request failure that scenes hand to their callers.
 */
public class AkException extends GdmBaseException {
    /**
     * Catching this type also catches AkInvokeException and AkServerStatusException.
     */
    public AkException() {
    }

    public AkException(String message) {
        super(message);
    }

    public AkException(String message, Throwable cause) {
        super(message, cause);
    }

    public AkException(Throwable cause) {
        super(cause);
    }
}
