/*
 * Source of F values whose subscribe accepts a subscriber of F or any supertype.
 */
package app.reactive;

public interface Publisher<F> {
    void subscribe(Subscriber<? super F> subscription);
}
