/*
 * An unchecked exception type whose four constructors pass any message and cause straight to
 * RuntimeException, adding no fields or behaviour of their own.
 */
package com.alibaba.snsauth.user.exception;

public class UnsupportedUserPluginException extends RuntimeException {
    public UnsupportedUserPluginException() {
        super();
    }

    public UnsupportedUserPluginException(String message) {
        super(message);
    }

    public UnsupportedUserPluginException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnsupportedUserPluginException(Throwable cause) {
        super(cause);
    }
}
