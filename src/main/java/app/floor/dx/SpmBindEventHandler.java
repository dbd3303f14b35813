/*
 * Stores an spm string and its floor C and D parts as tags on an event's native view, keyed by
 * SpmKeys. ExposureEventHandler and TrackUtils read these tags back. The event arguments are the
 * spm, optionally followed by a position.
 */
package app.floor.dx;

import android.text.TextUtils;
import android.view.View;

import app.dx.util.SpmKeys;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import h.d.f.a.tracking.DebugLogger;

public class SpmBindEventHandler extends DXAbsEventHandler {

    /**
     * An empty spm writes no tags, so any earlier tags on a reused view remain.
     */
    public final void bindSpm(String spm, String floorSpmC, String floorSpmD, View view) {
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        DebugLogger.INSTANCE.logDebug(
                "AEDXEventHandler",
                () -> "DXBindSpmEventHandler view = " + view.toString() + ", spm = " + spm
        );
        view.setTag(SpmKeys.spmTagKey, spm);
        view.setTag(SpmKeys.floorSpmCTagKey, floorSpmC);
        view.setTag(SpmKeys.floorSpmDTagKey, floorSpmD);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] argsObj, DXRuntimeContext dxRuntimeContext) {
        View view = dxRuntimeContext.getNativeView();
        if (view == null) {
            return;
        }
        if (argsObj == null || argsObj.length <= 0 || !(argsObj[0] instanceof String)) {
            return;
        }

        // One argument: C and D are the third and fourth dot segments, e.g. "a.b.c.d" gives "c"
        // and "d"; missing segments give null, which putFloorSpm then skips.
        if (argsObj.length == 1) {
            String spm = (String) argsObj[0];
            String[] splitSpm = spm.split("\\.");
            String floorSpmC = splitSpm.length > 2 ? splitSpm[2] : null;
            String floorSpmD = splitSpm.length > 3 ? splitSpm[3] : null;
            bindSpm(spm, floorSpmC, floorSpmD, view);
        } else {
            // Two or more arguments: the second (if a String, else "0") becomes D and is appended
            // to spm. C is the third segment, or the last one when there are fewer than three,
            // e.g. ("a.b", "5") binds "a.b.5" with C "b" and D "5".
            String spm = (String) argsObj[0];
            String position = "0";
            if (argsObj[1] instanceof String) {
                position = (String) argsObj[1];
            }
            String[] splitSpm = spm.split("\\.");
            String floorSpmC = splitSpm.length > 0? splitSpm.length >= 3? splitSpm[2]: splitSpm[splitSpm.length-1]: (String)argsObj[0];
            String floorSpmD = position;
            spm = spm + "." + position;
            bindSpm(spm, floorSpmC, floorSpmD, view);
        }
    }
}
