package app.util;

/**
 * A value that is created once, on first access, with double-checked locking.
 *
 * @param <T> type of the value
 */
public abstract class LazyValue<T> {
    /**
     * Must stay volatile so another thread never sees a partly built value.
     */
    public volatile T value;

    public abstract T create();

    public final T get() {
        // A create() that returns null is called again on every get.
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }

        return value;
    }
}
