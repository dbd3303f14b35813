// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.expression.event.DXEvent).
package com.taobao.android.dinamicx.expression.event;

public class DXEvent {
    private final long eventId;

    public DXEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
