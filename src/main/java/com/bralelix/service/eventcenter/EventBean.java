/*
 * Event message pairing an EventType with an optional payload object, created through the two
 * build factories. The getters fall back to -1 and null when no type is set, and toString prints
 * only the parts that are present.
 */
package com.bralelix.service.eventcenter;

import java.io.Serializable;

/**
 * Serializable, but Java serialization of an instance succeeds only if the payload object is
 * serializable too.
 */
public class EventBean implements Serializable {
    public EventType eventType;
    public Object object;

    public static EventBean build(EventType eventType) {
        EventBean eventBean = new EventBean();
        eventBean.eventType = eventType;
        eventBean.object = null;

        return eventBean;
    }

    public static EventBean build(EventType eventType, Object object) {
        EventBean eventBean = new EventBean();
        eventBean.eventType = eventType;
        eventBean.object = object;

        return eventBean;
    }

    /**
     * A bean with no type reports -1, the same value as a type whose id is -1.
     */
    public int getEventId() {
        if (eventType != null) {
            return eventType.id;
        }
        return -1;
    }

    public String getEventName() {
        if (eventType != null) {
            return eventType.name;
        }
        return null;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (eventType != null) {
            builder.append("EventType\n");
            builder.append(eventType.toString());
        }

        if (object != null) {
            builder.append("\n Object:" + object.toString());
        }

        return builder.toString();
    }
}
