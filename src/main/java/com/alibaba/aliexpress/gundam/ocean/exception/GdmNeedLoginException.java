package com.alibaba.aliexpress.gundam.ocean.exception;

/**
 * The api needs a signed-in user and there is none.
 */
public class GdmNeedLoginException extends GdmBaseException {
    /**
     * Only a message; trackURL and needRefreshToken stay unset.
     */
    public GdmNeedLoginException(String message) {
        super(message);
    }
}
