/*
 * Error subtype with the four standard constructors, each passing message and cause straight to
 * Error, so catch (Exception) blocks do not catch it.
 */
package com.alibaba.sky.exception;

public class SkyAuthInitializedError extends Error {
    public SkyAuthInitializedError() {
        super();
    }

    public SkyAuthInitializedError(String message) {
        super(message);
    }

    public SkyAuthInitializedError(String message, Throwable cause) {
        super(message, cause);
    }

    public SkyAuthInitializedError(Throwable cause) {
        super(cause);
    }

}
