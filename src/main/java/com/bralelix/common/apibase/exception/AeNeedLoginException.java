/*
 * Signals that a call requires the user to log in. Public construction always needs a message,
 * with an optional cause.
 */
package com.bralelix.common.apibase.exception;

import com.bralelix.common.io.net.akita.exception.AkException;

public class AeNeedLoginException extends AkException  {

    private AeNeedLoginException() {
    }

    private AeNeedLoginException(Throwable cause) {
        super(cause);
    }

    public AeNeedLoginException(String detailMessage) {
        super(detailMessage);
    }

    public AeNeedLoginException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
