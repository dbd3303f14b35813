/*
 * Dispatches an Event of any payload type and returns a boolean result.
 */
package page.ultron.parser;

import app.route.event.Event;

public interface EventDispatcher {

    boolean dispatch(Event<?> event);
}
