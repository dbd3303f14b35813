package app.dx.util;

import android.content.Context;
import android.content.ContextWrapper;

import com.taobao.android.dinamicx.DXRuntimeContext;

import app.track.util.SpmPageTrackable;

/**
 * Reads the host of a rendered template from its runtime context.
 */
public final class DXContextUtil {

    private DXContextUtil() {
    }

    /**
     * The context the template's views were created with (the hosting activity), or null.
     */
    public static Context getHostContext(DXRuntimeContext runtimeContext) {
        // A null runtime context gives null rather than throwing.
        return runtimeContext == null ? null : runtimeContext.getContext();
    }

    /**
     * The page tracker hosting the template: the host context, unwrapped, when it tracks a page.
     */
    public static SpmPageTrackable getPageHost(DXRuntimeContext runtimeContext) {
        Context context = getHostContext(runtimeContext);
        while (context != null) {
            if (context instanceof SpmPageTrackable) {
                return (SpmPageTrackable) context;
            }
            // Steps down through wrapper contexts until one tracks a page; a context that is not a
            // wrapper ends the walk with null.
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }
}
