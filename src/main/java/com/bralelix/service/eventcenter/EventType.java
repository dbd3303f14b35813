/*
 * Event identifier made of a name, a numeric id and a ThreadMode that defaults to MainThread.
 * asKey and equals both use only the name and the id, so the thread mode does not affect identity.
 */
package com.bralelix.service.eventcenter;

import java.io.Serializable;

public class EventType implements Serializable {

    public enum ThreadMode {
        MainThread, Async
    }

    public String name;
    public int id;
    public ThreadMode type = ThreadMode.MainThread;

    public static EventType build(String name, int id) {
        EventType eventType = new EventType();
        eventType.name = name;
        eventType.id = id;
        eventType.type = ThreadMode.MainThread;

        return eventType;
    }

    public static EventType build(String name, int id, ThreadMode mode) {
        EventType eventType = new EventType();
        eventType.name = name;
        eventType.id = id;
        eventType.type = mode;

        return eventType;
    }

    /**
     * Example: build("login", 3) gives the key "Name:login Id:3", whatever its ThreadMode.
     */
    public String asKey() {
        return "Name:" + name + " Id:" + id;
    }

    /**
     * A match needs the other type's name to be non-null and equal, plus the same id; build("a",
     * 1) equals build("a", 1, ThreadMode.Async).
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof EventType) {
                EventType eventType = (EventType) obj;
                if (eventType.name != null && eventType.name.equals(name) && eventType.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Name:" + name + " Id:" + id
                + " Type:" + type;
    }
}
