/*
 * Navigates to the URL given as the first template argument, using the host context. It acts only
 * when that context is an Activity, and ignores an empty URL or a missing event, argument list or
 * context.
 */
package h.d.f.a.track;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bralelix.service.nav.Nav;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.dx.util.DXContextUtil;

public class OpenUrlEventHandler extends DXAbsEventHandler {

    /** The key templates name this event by. */
    public static long getEventKey() {
        return 7381495307151395963L;
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext){
        if (dxEvent != null && args != null && args.length > 0 && dxRuntimeContext != null && DXContextUtil.getHostContext(dxRuntimeContext) != null) {
            // The first argument is cast directly, so it must be a String; null counts as empty
            // and is skipped.
            String value = (String) args[0];
            if(!TextUtils.isEmpty(value)){
                Context context = DXContextUtil.getHostContext(dxRuntimeContext);
                if(context instanceof Activity){
                    Nav.from(context).toUri(value);
                }
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
