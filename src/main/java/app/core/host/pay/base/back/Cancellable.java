package app.core.host.pay.base.back;

/** Removes a back callback from its dispatcher. */
public interface Cancellable {
    /**
     * Afterwards the callback is no longer asked on back presses.
     */
    void cancel();
}
