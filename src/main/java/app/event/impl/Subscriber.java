package app.event.impl;

import app.event.EventListener;

import com.bralelix.service.eventcenter.EventType;

import java.lang.ref.SoftReference;

/**
 * Ties a listener to the event type it registered with, holding the listener only softly so the
 * bus doesn't keep it alive when memory is short. getListener returns null once the reference is
 * cleared, and callers skip such entries.
 */
public class Subscriber {
    public SoftReference<EventListener> listenerRef;
    public EventType eventType;

    public Subscriber(EventListener listener, EventType eventType) {
        this.listenerRef = new SoftReference<>(listener);
        this.eventType = eventType;
    }

    public static Subscriber create(EventListener listener, EventType eventType) {
        return new Subscriber(listener, eventType);
    }

    public EventType getEventType() {
        return this.eventType;
    }

    public EventListener getListener() {
        if (listenerRef != null) {
            return listenerRef.get();
        }

        return null;
    }
}
