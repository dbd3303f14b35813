// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.expression.event.DXViewAppearEvent).
package com.taobao.android.dinamicx.expression.event;

public class DXViewAppearEvent extends DXEvent {
    public DXViewAppearEvent(long eventId) {
        super(eventId);
    }
}
