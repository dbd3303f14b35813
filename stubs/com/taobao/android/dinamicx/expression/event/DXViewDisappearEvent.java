// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.expression.event.DXViewDisappearEvent).
package com.taobao.android.dinamicx.expression.event;

public class DXViewDisappearEvent extends DXEvent {
    public DXViewDisappearEvent(long eventId) {
        super(eventId);
    }
}
