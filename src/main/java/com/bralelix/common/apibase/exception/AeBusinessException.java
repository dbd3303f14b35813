/*
 * Signals a business-level failure as an AkException, optionally tagged with a scene string. Only
 * the constructors that take a message are public, so outside callers always supply one.
 */
package com.bralelix.common.apibase.exception;

import com.bralelix.common.io.net.akita.exception.AkException;

public class AeBusinessException extends AkException {

    private AeBusinessException() {
    }

    private AeBusinessException(Throwable cause) {
        super(cause);
    }

    public AeBusinessException(String detailMessage) {
        super(detailMessage);
    }

    public AeBusinessException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AeBusinessException(String detailMessage, String errorScene) {
        super(detailMessage);
        this.scene = errorScene;
    }


    /**
     * Set only by the constructors that take errorScene, and null otherwise.
     */
    public String scene;


    public AeBusinessException(String detailMessage, Throwable throwable, String errorScene) {
        super(detailMessage, throwable);
        this.scene = errorScene;
    }
}
