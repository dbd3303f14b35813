/*
 * Final Boolean event whose constructor, visible only in its package, passes null for both Event
 * arguments.
 */
package page.result;

import app.route.event.Event;

public final class BooleanResult extends Event<Boolean> {
    protected BooleanResult() {
        super(null, null);
    }
}
