/*
 * Checked exception that holds a message, or wraps another throwable's message and returns that
 * throwable from getCause.
 */
package app.error;

/**
 * <p/>
 * 异常包装类
 */
public final class WrapperException extends Exception {
    /**
     * Null when built from a message alone.
     */
    private Throwable cause;

    public WrapperException(String message) {
        super(message);
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }

    public WrapperException(Throwable cause) {
        super(cause.getMessage());
        this.cause = cause;
    }
}
