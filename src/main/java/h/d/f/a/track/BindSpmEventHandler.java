/*
 * Event handler that tags the event's native view with an spm built by the page tracker, plus the
 * module and position it came from. handleEvent splits the template's spm argument on dots to
 * choose position and module. findTracker then locates the page tracker,
 * SpmTracker.resolveTrackable picks the trackable to use, and bindSpm writes the three view tags.
 * DiamondExposureEventHandler and UtEventHandler read SPM_TAG back from the view.
 */
package h.d.f.a.track;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXUserContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.dx.util.DXContextUtil;
import app.dx.util.SpmKeys;
import app.track.util.SpmPageTrackable;
import app.track.util.SpmTracker;

import h.d.f.a.tracking.DebugLogger;

import org.jetbrains.annotations.Nullable;

public class BindSpmEventHandler extends DXAbsEventHandler {

    /**
     * Tags are written only when the tracker returns a non-empty spm. Otherwise any tags already
     * on the view stay in place.
     */
    public final void bindSpm(SpmPageTrackable tracker, String position, String module, @NonNull View view) {
        if (tracker == null) {
            return;
        }
        String spm = tracker.getSpmTracker().buildSpm(position, module);
        if (!TextUtils.isEmpty(spm)) {
            // The message is passed as a lambda, so the string is built only if the logger calls
            // it.
            DebugLogger.INSTANCE.logDebug("AEDXEventHandler",()->"DXBindSpmEventHandler view = " + view.toString() + ", spm = " + spm);
            view.setTag(SpmKeys.SPM_TAG, spm);
            view.setTag(SpmKeys.SPM_MODULE, module);
            view.setTag(SpmKeys.SPM_POSITION, position);
        }
    }

    @Nullable
    public final SpmPageTrackable findTracker(DXRuntimeContext dxRuntimeContext) {
        // The page host takes precedence, and the tracker from a PageUserContext is the fallback.
        // Returns null when neither supplies one.
        SpmPageTrackable target = DXContextUtil.getPageHost(dxRuntimeContext);
        if (target == null) {
            DXUserContext userContext = dxRuntimeContext.getUserContext();
            if (userContext instanceof PageUserContext) {
                target = ((PageUserContext) userContext).getTracker();
            }
        }
        return target;
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext)  {
        View view = dxRuntimeContext.getNativeView();
        if(view==null){
            return ;
        }
        if(args!=null && args.length>0){
            if(args[0] instanceof String){
                // Single-argument form: "a.b.c.d" gives position "c" and module "d". With fewer
                // than three segments position stays null, and with fewer than four module stays
                // null.
                if(args.length==1){
                    String spm =(String) args[0];
                    String[] spmValues = spm.split("\\.");
                    String position = null;
                    String module = null;
                    if (spmValues.length > 2) {
                        position = spmValues[2];
                    }if(spmValues.length > 3) {
                        module = spmValues[3];
                    }

                    SpmPageTrackable tracker = findTracker(dxRuntimeContext);
                    if(tracker!=null){
                        SpmPageTrackable target = SpmTracker.resolveTrackable(tracker);
                        if(target!=null){
                            bindSpm(target, position, module, view);
                        }
                    }
                }else{
                    String spm =(String) args[0];
                    // Two-argument form: the second argument is the module, and it defaults to "0"
                    // when it is not a String.
                    String module = args[1] instanceof String? (String)args[1] : "0";
                    String position = null;

                    String[] spmValues = spm.split("\\.");
                    // Segment 2 is used when there are at least three segments, otherwise the last
                    // one, so "a.b.c" gives "c" and "a.b" gives "b". The else branch covers an
                    // empty split result, as for an spm of ".", and then the raw argument is used.
                    if(spmValues.length>0){
                        if(spmValues.length>=3){
                            position = spmValues[2];
                        }else{
                            position = spmValues[spmValues.length-1];
                        }
                    }else{
                        position = (String)args[0];
                    }


                    SpmPageTrackable tracker = findTracker(dxRuntimeContext);
                    if(tracker!=null){
                        SpmPageTrackable target = SpmTracker.resolveTrackable(tracker);
                        if(target!=null){
                            bindSpm(target, position, module, view);
                        }
                    }
                }
            }
        }
    }
}
