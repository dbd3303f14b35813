/*
 * Callback with one method that takes an Event of any payload type and returns a boolean.
 */
package app.ui.events;

import app.route.event.Event;

public interface EventDispatcher {

    boolean dispatch(Event<?> event);
}
