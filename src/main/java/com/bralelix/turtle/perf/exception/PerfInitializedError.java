/*
 * Unchecked Error subclass signalling a failure during perf initialization. Its four constructors
 * mirror those of Error, passing message and cause straight through.
 */
package com.bralelix.turtle.perf.exception;

/**
 * Perf初始化异常
 */

public class PerfInitializedError extends Error {

    public PerfInitializedError() {
    }

    public PerfInitializedError(String message) {
        super(message);
    }

    public PerfInitializedError(String message, Throwable cause) {
        super(message, cause);
    }

    public PerfInitializedError(Throwable cause) {
        super(cause);
    }
}
