/*
 * Combines a subscriber of To values with a publisher of From values, so one object can take input
 * and emit output.
 */
package app.reactive;

public interface Channel<To,From> extends Subscriber<To>, Publisher<From> {

}
