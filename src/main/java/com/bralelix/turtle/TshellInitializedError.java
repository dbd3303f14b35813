/*
 * Unchecked Error thrown by Tshell.getInstance when it is called before Tshell.initialize has
 * finished. Because it is an Error, ordinary catch (Exception) blocks do not catch it.
 */
package com.bralelix.turtle;

public class TshellInitializedError extends Error {

    public TshellInitializedError() {
    }

    public TshellInitializedError(String message) {
        super(message);
    }

    public TshellInitializedError(String message, Throwable cause) {
        super(message, cause);
    }

    public TshellInitializedError(Throwable cause) {
        super(cause);
    }

    public TshellInitializedError(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
