// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.DXAbsEventHandler).
package com.taobao.android.dinamicx;

public abstract class DXAbsEventHandler implements IDXEventHandler {
    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
    }
}
