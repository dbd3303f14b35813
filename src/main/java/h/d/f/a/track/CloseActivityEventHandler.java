/*
 * Finishes the activity hosting the template when the event fires. It does nothing when the
 * runtime context is null or its context is not an Activity, and binding preparation is left to
 * the base class.
 */
package h.d.f.a.track;

import android.app.Activity;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class CloseActivityEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext){
        if(dxRuntimeContext != null && dxRuntimeContext.getContext() instanceof Activity) {
            ((Activity) dxRuntimeContext.getContext()).finish();
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
