package app.reactive;

/**
 * Receives the values that a Publisher emits.
 */
public interface Subscriber<T> {
    /**
     * Called for each emitted value; failure and end arrive through the methods below.
     */
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
