// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.IDXEventHandler).
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public interface IDXEventHandler {
    void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);

    void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext);
}
