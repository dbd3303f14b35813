package app.lib.payment.core.common.task;

/**
 * Implemented by work that can be stopped before it finishes.
 */
public interface Cancellable {
    void cancel();
}
