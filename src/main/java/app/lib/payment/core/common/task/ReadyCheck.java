package app.lib.payment.core.common.task;

/**
 * Reports whether the implementer can be used yet.
 */
public interface ReadyCheck {
    boolean isReady();
}
