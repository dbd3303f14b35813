/*
 * Stores a string value from a template under a key in the app's private "dx_sp_key" shared
 * preferences. Keys get a "dx_sp_" prefix unless they already have one, so "foo" and "dx_sp_foo"
 * address the same entry.
 */
package h.d.f.a.track;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.base.AppGlobals;
import app.dx.util.DXContextUtil;

public class SharedPrefEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext){
        // The host context is only checked for presence; the preferences are opened from the
        // application context.
        if (dxEvent != null && args != null && args.length >= 2 && dxRuntimeContext != null && DXContextUtil.getHostContext(dxRuntimeContext) != null) {
            String key = (String) args[0];
            String value = (String) args[1];
            // An empty key or value is ignored, so an entry cannot be cleared through this event.
            if(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)){
                if(!key.startsWith("dx_sp_")){
                    key = "dx_sp_" + key;
                }
                String originValue = AppGlobals.getAppContext().getSharedPreferences("dx_sp_key", Context.MODE_PRIVATE).getString(key, "");
                // An identical value skips the write. apply() saves asynchronously.
                if(value.equals(originValue)){
                    return;
                }
                AppGlobals.getAppContext().getSharedPreferences("dx_sp_key", Context.MODE_PRIVATE).edit().putString(key, value).apply();
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
