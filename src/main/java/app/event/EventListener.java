package app.event;

import com.bralelix.service.eventcenter.EventBean;

/**
 * Receives each event whose type the listener was registered for.
 */
public interface EventListener {
    void onEventHandler(EventBean eventBean);
}
